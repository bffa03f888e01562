package app.ads;

import android.app.Activity;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The ads singleton: the screen currently shown (registered by TCCActionBarActivity) and the pool
 * of preloaded placements per preload id (the config's "preloads", AdSettings.preloads).
 */
public final class AdManager
{
    private static AdManager instance;

    public Activity activity;
    public final HashMap<String, List<PreloadedPlacement>> preloaded = new HashMap<>();

    public static synchronized AdManager getInstance()
    {
        if (instance == null)
            instance = new AdManager();

        return instance;
    }

    /**
     * Fills every preload id of the configuration up to its quantity (AdRequest2.quantity).
     */
    public void preloadAll(AdSettings settings)
    {
        if (settings != null)
            new ArrayList<>(settings.preloads.keySet()).forEach(new RequestLoop(this, settings));
    }

    /**
     * Starts one preload for the preload id and queues it; an unknown id adds nothing.
     */
    public void preload(AdSettings settings, String preloadId)
    {
        if (settings != null && settings.preloads.containsKey(preloadId))
            addPreload(settings, preloadId);
    }

    public void addPreload(AdSettings settings, String preloadId)
    {
        AdRequest2 preload = settings.preloads.get(preloadId);
        List<PreloadedPlacement> queue = this.preloaded.computeIfAbsent(preloadId, new ListCreator());

        if (preload == null)
            return;

        PreloadedPlacement placement = new PreloadedPlacement(new ZoneAdRequest(settings, preload), preload);
        queue.add(placement);
        Log.v("DEMOADS " + placement.request.requestId + " " + preloadId, "P preload " + queue.size() + "/" + preload.quantity);
        placement.load();
    }
}
