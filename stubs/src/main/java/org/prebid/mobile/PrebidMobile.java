// Stand-in for Prebid Mobile SDK (org.prebid:prebid-mobile-sdk) (not served whole by the Maven registry): only the members the app calls.
// It asks no bidder: fetchDemand reports NO_BIDS and the size check reports failure, posted on the main looper; the SDK is never initialised.
package org.prebid.mobile;

public final class PrebidMobile {
    private static String prebidServerAccountId = "";

    private PrebidMobile() {}

    /** Nothing initialises the SDK in this stand-in. */
    public static boolean isSdkInitialized() { return false; }

    public static String getPrebidServerAccountId() { return prebidServerAccountId; }
    public static void setPrebidServerAccountId(String id) { prebidServerAccountId = id; }
}
