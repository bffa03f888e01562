// Stand-in for Prebid Mobile SDK (org.prebid:prebid-mobile-sdk) (not served whole by the Maven registry): only the members the app calls.
// It asks no bidder: fetchDemand reports NO_BIDS and the size check reports failure, posted on the main looper; the SDK is never initialised.
package org.prebid.mobile;

public final class Signals {
    private Signals() {}

    public static final class Api {
        public static final Api VPAID_1 = new Api(1);
        public static final Api VPAID_2 = new Api(2);
        public static final Api MRAID_1 = new Api(3);
        public static final Api ORMMA = new Api(4);
        public static final Api MRAID_2 = new Api(5);
        public static final Api MRAID_3 = new Api(6);
        public static final Api OMID_1 = new Api(7);

        private final int value;

        public Api(int value) { this.value = value; }

        public int getValue() { return value; }
    }
}
