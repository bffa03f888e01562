package app.ads;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Shared ad configuration. grantedConsents is checked against each network's required consents
 * before anything is shown.
 */
public final class AdSettings
{
    public final Context context;

    public final HashMap<String, ZoneConfig> zonesByName = new HashMap<>();
    public final HashMap<String, AdRequest2> adZones = new HashMap<>();
    public String geoCode = "";
    public String language = "";

    public int maxRequests = 0;
    public Boolean consent = false;


    public final HashMap<String, ArrayList<String>> adStatus = new HashMap<>();

    public final HashMap<String, HashMap<String, String>> nestedValues = new HashMap<>();

    public List<String> grantedConsents = new ArrayList<>();

    public AdSettings(Context context)
    {
        this.context = context;
    }

    public final Boolean hasKey(String key)
    {
        return this.nestedValues.isEmpty() ? false : this.nestedValues.containsKey(key);
    }

    /**
     * Returns null when either the key or the subKey is absent.
     */
    public final String getNestedValue(String key, String subKey)
    {
        return (this.nestedValues.containsKey(key) && this.nestedValues.get(key).containsKey(subKey)) ? this.nestedValues.get(key).get(subKey) : null;
    }
}
