package app.ads;

import java.util.ArrayList;

/**
 * Placement entry that pairs a network name and provider with a priority and a timeout.
 */
public final class AdRequest2 {
    public String networkName = "";
    public String placementId = null;
    public int priority = 0;
    public long timeoutSeconds = 0;
    public AdNetwork provider = null;
    public final ArrayList<AdNetwork> providers = new ArrayList<>();

    public AdRequest2(final String networkName, final String placementId, final int priority, final long timeoutSeconds, final AdNetwork provider) {
        super();
        this.networkName = networkName;
        this.placementId = placementId;
        this.priority = priority;
        // A timeout of zero or less becomes 60 seconds. For example, 0 gives 60 and 15 stays 15.
        this.timeoutSeconds = 0 < timeoutSeconds ? timeoutSeconds : 60;
        this.provider = provider;
    }
}
