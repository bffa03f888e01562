// Stand-in for Prebid Mobile SDK (org.prebid:prebid-mobile-sdk) (not served whole by the Maven registry): only the members the app calls.
// It asks no bidder: fetchDemand reports NO_BIDS and the size check reports failure, posted on the main looper; the SDK is never initialised.
package org.prebid.mobile;

import android.os.Handler;
import android.os.Looper;

import java.util.LinkedHashSet;
import java.util.Set;

public abstract class AdUnit {
    protected final String configId;
    protected final Set<AdSize> sizes = new LinkedHashSet<>();
    protected BannerParameters bannerParameters;

    protected AdUnit(String configId) {
        this.configId = configId;
    }

    public String getConfigId() { return configId; }
    public void setBannerParameters(BannerParameters parameters) { this.bannerParameters = parameters; }

    /** Asks no bidder: the listener hears NO_BIDS and the request gets no targeting. */
    public void fetchDemand(Object adObject, OnCompleteListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onComplete(ResultCode.NO_BIDS));
    }
}
