package app.ads;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Per-zone settings: the candidate networks, the backup network, the minimum interval and hourly
 * limits per network.
 */
public final class ZoneConfig
{
    public String name = "";
    public String label = "";
    public String format = null;
    public int intervalSeconds = 0;
    public AdNetwork network = null;
    public final ArrayList<AdNetwork> networks = new ArrayList<>();
    public final HashMap<String, List<Integer>> hourlyLimits = new HashMap<>();

    public ZoneConfig(String name, int intervalSeconds, String format, String hourlyLimits, AdNetwork network)
    {
        this.name = name;
        this.format = format;
        this.network = network;

        if(hourlyLimits != null)
        {
            // Parses "key|n,key|n" pairs. A repeated key appends to its list, and entries without
            // exactly one "|" are skipped. A non-integer n throws NumberFormatException.
            for(String limit : hourlyLimits.split(","))
            {
                String[] data = limit.split("\\|");

                if (data.length == 2)
                {
                    String key = data[0];
                    Integer value = Integer.valueOf(data[1]);
                    List<Integer> limits = this.hourlyLimits.containsKey(key) ? this.hourlyLimits.get(key) : new ArrayList<Integer>();

                    limits.add(value);

                    this.hourlyLimits.put(key, limits);
                }
            }
        }

        this.intervalSeconds = intervalSeconds != 0 ? intervalSeconds : 0;

        // A zone named interstitial with no interval gets 86400 seconds, which is one day. name
        // must not be null.
        if(name.equals("interstitial") && intervalSeconds == 0)
            this.intervalSeconds = (60*60*24);
    }

    public List<Integer> getLimits(String network)
    {
        if(this.hourlyLimits.containsKey(network))
            return this.hourlyLimits.get(network);

        else
            return null;
    }
}
