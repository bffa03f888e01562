/*
 * Holds the parsed ad configuration shared by requests: zones by name, preloads, CMP and SDK
 * settings, and the consents granted so far. AdRequest3 checks those consents against each
 * network's required consents.
 */
package app.ads;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class AdSettings
{
    public final Context context;

    public final HashMap<String, ZoneConfig> zonesByName = new HashMap<>();
    public final HashMap<String, AdRequest2> preloads = new HashMap<>();
    public String serial = "";
    public String cmp = "";

    public int cmpSdkId = 0;
    public Boolean acceptOrPay = false;


    public final HashMap<String, ArrayList<String>> prebidSettings = new HashMap<>();

    public final HashMap<String, HashMap<String, String>> sdkSettings = new HashMap<>();

    public List<String> grantedConsents = new ArrayList<>();

    public AdSettings(Context context)
    {
        this.context = context;
    }

    public final Boolean hasKey(String key)
    {
        return this.sdkSettings.isEmpty() ? false : this.sdkSettings.containsKey(key);
    }

    /**
     * Returns null when either the SDK key or its sub-key is missing, for example a known SDK
     * without that option.
     */
    public final String getSdkSetting(String key, String subKey)
    {
        return (this.sdkSettings.containsKey(key) && this.sdkSettings.get(key).containsKey(subKey)) ? this.sdkSettings.get(key).get(subKey) : null;
    }
}
