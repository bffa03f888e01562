/*
 * Base class for ad networks. It parses a network's JSON config into public fields. AdRequest3
 * uses those fields to pick a network: it checks the page lists, isAvailable, matchesFilters and a
 * random roll against getCoverage. It then asks the network for its required consents before
 * calling showBanner, showInterstitial or onShowAd. Subclasses supply the SDK work through the
 * abstract methods. A selected network is used through a shallow copy, so its page lists and
 * filters map stay shared with the zone's instance.
 */
package app.ads;

import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public abstract class AdNetwork implements Cloneable
{
    public String adUnitId = "";
    public ArrayList<String> includedPages;
    public ArrayList<String> excludedPages;
    public String tracking = null;
    public String size = null;
    public boolean inFeed = false;
    /**
     * Bit flags read by AdRequest3.sendTrack: bit 1 allows tracking calls with no response and bit
     * 2 allows calls with a response. The default 3 allows both, and 0 disables tracking.
     */
    public int trackMode = 3;

    /**
     * Percent chance of being picked in each selection. AdRequest3 passes the network when
     * nextInt(100) is below this value, so 100 always passes and 0 never does.
     */
    public int coverage = 100;
    public HashMap<Integer, Integer> coverageByHour;
    /**
     * Maps each filter key to its accepted values, built from a comma separated "key|value" list.
     * An empty map means the network accepts any targeting.
     */
    public final HashMap<String, List<String>> filters = new HashMap<>();

    public abstract boolean isAvailable(AdSettings settings);
    public abstract void showBanner(AdRequest3 request, String trigger);
    public abstract void showInterstitial(AdRequest3 request, String trigger);
    public abstract boolean handleActivityResult(FragmentActivity activity, Intent intent);

    public abstract void resume();

    public abstract void release();

    public abstract void destroy();



    public abstract ArrayList<String> getRequiredConsents(AdSettings settings);

    public boolean isPreloadable()
    {
        return false;
    }

    public  void onShowAd(AdRequest3 request, String trigger)
    {

    }

    public AdNetwork(JSONObject jsonObject)
    {
        this.parseConfig(jsonObject);
    }

    /**
     * Only keys that are present are read, so absent ones keep their defaults. Any exception, such
     * as a non-integer copertura, ends parsing silently and leaves the later fields unset. For
     * example, a bad copertura_map skips size, track, the page lists and the filters.
     */
    public void parseConfig(JSONObject jsonCustom)
    {
        try
        {
            //NETWORK
            if (jsonCustom.has("unita"))
                this.adUnitId = jsonCustom.getString("unita");

            if (jsonCustom.has("copertura"))
                this.coverage = jsonCustom.getInt("copertura");

            if (jsonCustom.has("copertura_map"))
                this.coverageByHour = parseCoverageMap(jsonCustom.getString("copertura_map"));

            if (jsonCustom.has("size"))
                this.size = jsonCustom.getString("size");

            if (jsonCustom.has("track"))
                this.tracking = jsonCustom.getString("track");

            if (jsonCustom.has("track_mode"))
                this.trackMode = jsonCustom.getInt("track_mode");

            if (jsonCustom.has("pagine_incluse"))
                this.includedPages = new ArrayList(Arrays.asList(jsonCustom.getString("pagine_incluse").split(",")));

            if (jsonCustom.has("pagine_escluse"))
                this.excludedPages = new ArrayList<>(Arrays.asList(jsonCustom.getString("pagine_escluse").split(",")));

            //NETWORK TARGETTING
            if (jsonCustom.has("filter"))
            {
                String[] data;

                // Repeated keys accumulate, so "geo|it,geo|fr" gives geo -> [it, fr]. Entries
                // without exactly one '|' are skipped.
                for (String val : jsonCustom.getString("filter").split(","))
                {
                    data = val.split("\\|");

                    if(data.length == 2)
                    {
                        String key = data[0];
                        String value = data[1];
                        List<String> values = this.filters.containsKey(key) ? this.filters.get(key) : new ArrayList<>();

                        values.add(value);

                        this.filters.put(key, values);
                    }
                }
            }
        }
        catch (Exception ignored)
        {
        }
    }

    /**
     * Turns "8|50,20|0" into {8=50, 20=0}, mapping hour to coverage percent. Pairs that do not
     * split in two are dropped, but a non-numeric part throws NumberFormatException to the caller.
     */
    public static HashMap<Integer, Integer> parseCoverageMap(String value)
    {
        ArrayList<String> coverageMapStringSplitted = new ArrayList<>(Arrays.asList(value.split(",")));
        HashMap<Integer, Integer> coverageMap = new HashMap<>();

        for (String item : coverageMapStringSplitted)
        {

            String[] data = item.split("\\|");

            if(data.length == 2)
                coverageMap.put(Integer.parseInt(data[0]), Integer.parseInt(data[1]));
        }

        return coverageMap;
    }

    /**
     * True when no filters are set. Otherwise it is true only if some filter key is present in
     * requestTargeting and at least one of that key's values is accepted, so a null or empty
     * targeting fails. Targeting values must be Lists of strings, or the cast fails.
     */
    public final boolean matchesFilters(Map requestTargeting)
    {
        boolean match = this.filters.isEmpty();

        if(!match && requestTargeting != null && !requestTargeting.isEmpty())
        {
            //CERCA
            for(String targetingKey : this.filters.keySet())
            {
                //LA CHIAVE CORRISPONDE
                if(requestTargeting.keySet().contains(targetingKey))
                {
                    //VALORE
                    for(String targetingValue : (List<String>) requestTargeting.get(targetingKey))
                    {
                        if(this.filters.get(targetingKey).contains(targetingValue))
                        {
                            match = true;
                            break;
                        }
                    }

                    if(match)
                        break;
                }
            }
        }

        return match;
    }

    /**
     * An hour-specific coverage overrides the flat value. With coverage 100 and map {22=0}, the
     * network is never picked from 22:00 to 22:59 in the device's local time.
     */
    public final int getCoverage()
    {
        int cov = this.coverage;

        if(this.coverageByHour != null)
        {
            int currentHour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);

            if(this.coverageByHour.containsKey(currentHour))
                cov = this.coverageByHour.get(currentHour);
        }

        return cov;
    }

    /**
     * Null and blank tracking both yield null, which makes sendTrack send nothing. Any other value
     * is returned untrimmed.
     */
    public final String getTrackingId()
    {
        return (this.tracking == null || this.tracking.trim().length() != 0) ? this.tracking : null;
    }



    /**
     * Object.clone gives a shallow copy. Because the class is Cloneable the clone does not fail,
     * and any exception is rethrown unchecked.
     */
    public AdNetwork copyNetwork()
    {
        try
        {
            return (AdNetwork) super.clone();
        }
        catch (Exception e)
        {
            throw new RuntimeException(e);
        }
    }

    /**
     * Delegates to copyNetwork, so a subclass that overrides copyNetwork also controls clone.
     */
    @Override
    public Object clone()
    {
        return this.copyNetwork();
    }
}
