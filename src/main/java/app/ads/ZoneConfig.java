/*
 * The constructor parses positions and fixes the interval, leaving networks empty. AdRequest3
 * copies networks and backupNetwork for each request and reads intervalSeconds for throttling.
 */
package app.ads;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Per-zone settings: the candidate networks, the backup network, the minimum interval and the row
 * positions per page.
 */
public final class ZoneConfig
{
    public String name = "";
    public String preloadId = "";
    public String format = null;
    public int intervalSeconds = 0;
    public AdNetwork backupNetwork = null;
    public final ArrayList<AdNetwork> networks = new ArrayList<>();
    public final HashMap<String, List<Integer>> positions = new HashMap<>();

    public ZoneConfig(String name, int intervalSeconds, String format, String positions, AdNetwork backupNetwork)
    {
        this.name = name;
        this.format = format;
        this.backupNetwork = backupNetwork;

        // Parses a comma separated list of page|row pairs, so "home|3,home|8" gives home -> [3,
        // 8]. Pairs without exactly one '|' are skipped, and a non-integer row throws
        // NumberFormatException from the constructor.
        if(positions != null)
        {
            for(String position : positions.split(","))
            {
                String[] data = position.split("\\|");

                if (data.length == 2)
                {
                    String key = data[0];
                    Integer value = Integer.valueOf(data[1]);
                    List<Integer> pagePositions = this.positions.containsKey(key) ? this.positions.get(key) : new ArrayList<Integer>();

                    pagePositions.add(value);

                    this.positions.put(key, pagePositions);
                }
            }
        }

        this.intervalSeconds = intervalSeconds != 0 ? intervalSeconds : 0;

        // An interstitial zone with no interval gets one day (86400 seconds), so interstitials are
        // throttled by default.
        if(name.equals("interstitial") && intervalSeconds == 0)
            this.intervalSeconds = (60*60*24);
    }

    /**
     * Returns null, not an empty list, for pages with no positions.
     */
    public List<Integer> getPositions(String page)
    {
        if(this.positions.containsKey(page))
            return this.positions.get(page);

        else
            return null;
    }
}
