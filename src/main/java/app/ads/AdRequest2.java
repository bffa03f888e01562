package app.ads;

import java.util.ArrayList;

/**
 * A "preloads" entry of the ad configuration: its id, size, quantity, ttl and backup network, and
 * its networks.
 */
public final class AdRequest2 {
    public String id = "";
    public String size = null;
    public int quantity = 0;
    public long ttlSeconds = 0;
    public AdNetwork backupNetwork = null;
    public final ArrayList<AdNetwork> networks = new ArrayList<>();

    public AdRequest2(final String id, final String size, final int quantity, final long ttlSeconds, final AdNetwork backupNetwork) {
        super();
        this.id = id;
        this.size = size;
        this.quantity = quantity;
        // A ttl of zero or less becomes 60 seconds. For example, 0 gives 60 and 15 stays 15.
        this.ttlSeconds = 0 < ttlSeconds ? ttlSeconds : 60;
        this.backupNetwork = backupNetwork;
    }
}
