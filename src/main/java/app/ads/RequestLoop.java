package app.ads;

import java.util.HashMap;
import java.util.List;
import java.util.function.Consumer;

/**
 * Fills each zone's request list up to the zone's priority value.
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
        // Items must be zone name strings. Zones missing from preloads, or with priority 0 or less,
        // get no requests.
        String zoneName = (String) item;
        HashMap<String, List<?>> list = (HashMap) this.owner.preloaded;
        AdRequest2 request = this.settings.preloads.getOrDefault(zoneName, null);
        int priority = request != null ? request.priority : 0;

        if(priority <= 0)
            return;

        // adds requests for the zone until its list holds the configured amount
        while(true)
        {
            if(list.get(zoneName) != null && (list.get(zoneName) == null || list.get(zoneName).size() >= priority))
                break;

            owner.addZoneRequest(settings, zoneName);

        }
    }
}
