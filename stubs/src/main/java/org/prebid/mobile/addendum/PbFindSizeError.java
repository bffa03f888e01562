// Stand-in for Prebid Mobile SDK (org.prebid:prebid-mobile-sdk) (not served whole by the Maven registry): only the members the app calls.
// It asks no bidder: fetchDemand reports NO_BIDS and the size check reports failure, posted on the main looper; the SDK is never initialised.
package org.prebid.mobile.addendum;

public final class PbFindSizeError {
    private final int code;
    private final String description;

    public PbFindSizeError(int code, String description) {
        this.code = code;
        this.description = description;
    }

    public int getCode() { return code; }
    public String getDescription() { return description; }
}
