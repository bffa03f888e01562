// Stand-in for Prebid Mobile SDK (org.prebid:prebid-mobile-sdk) (not served whole by the Maven registry): only the members the app calls.
// It asks no bidder: fetchDemand reports NO_BIDS and the size check reports failure, posted on the main looper; the SDK is never initialised.
package org.prebid.mobile;

public class BannerAdUnit extends AdUnit {
    public BannerAdUnit(String configId, int width, int height) {
        super(configId);
        sizes.add(new AdSize(width, height));
    }

    public void addAdditionalSize(int width, int height) {
        sizes.add(new AdSize(width, height));
    }
}
