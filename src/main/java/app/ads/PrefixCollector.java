/*
 * BiConsumer for iterating a map of zone names to ZoneConfig. It adds to the given list each
 * config whose name starts with prefix; keys must be Strings and values ZoneConfigs.
 */
package app.ads;

import java.util.ArrayList;
import java.util.function.BiConsumer;

public final class PrefixCollector implements BiConsumer
{
    public final String prefix;
    public final ArrayList<ZoneConfig> zones;

    public PrefixCollector(String prefix, ArrayList<ZoneConfig> zones)
    {
        this.prefix = prefix;
        this.zones = zones;
    }

    @Override
    public void accept(Object zoneName, Object zoneConfig)
    {
        String key = (String) zoneName;
        if(key.startsWith(this.prefix))
            this.zones.add((ZoneConfig) zoneConfig);
    }
}
