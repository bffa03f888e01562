// Stand-in for Prebid Mobile SDK (org.prebid:prebid-mobile-sdk) (not served whole by the Maven registry): only the members the app calls.
// It asks no bidder: fetchDemand reports NO_BIDS and the size check reports failure, posted on the main looper; the SDK is never initialised.
package org.prebid.mobile.addendum;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

public final class AdViewUtils {
    private AdViewUtils() {}

    /** No Prebid creative is ever served, so no size is found. */
    public static void findPrebidCreativeSize(View adView, PbFindSizeListener listener) {
        new Handler(Looper.getMainLooper()).post(() ->
                listener.failure(new PbFindSizeError(2, "No Prebid creative (stand-in)")));
    }

    public interface PbFindSizeListener {
        void success(int width, int height);
        void failure(PbFindSizeError error);
    }
}
