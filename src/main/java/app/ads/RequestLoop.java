package app.ads;

import java.util.HashMap;
import java.util.List;
import java.util.function.Consumer;

/**
 * Fills each preload's list up to the preload's quantity.
 */
public final class RequestLoop implements Consumer
{
    public final AdManager owner;
    public final AdSettings settings;

    public RequestLoop(AdManager owner, AdSettings settings)
    {
        this.owner = owner;
        this.settings = settings;
    }

    @Override
    public void accept(Object item)
    {
        // Items must be preload ids. Preloads missing from preloads, or with quantity 0 or less,
        // get no requests.
        String preloadId = (String) item;
        HashMap<String, List<?>> preloaded = (HashMap) this.owner.preloaded;
        AdRequest2 preload = this.settings.preloads.getOrDefault(preloadId, null);
        int quantity = preload != null ? preload.quantity : 0;

        if(quantity <= 0)
            return;

        // adds requests for the zone until its list holds the configured amount
        while(true)
        {
            if(preloaded.get(preloadId) != null && (preloaded.get(preloadId) == null || preloaded.get(preloadId).size() >= quantity))
                break;

            owner.addPreload(settings, preloadId);

        }
    }
}
