// Stand-in for the Ogury Ads SDK (com.ogury.ad) (not served whole by the Maven registry): only the members the app calls.
// It loads no ads: every load reports a NO_FILL OguryAdError through the app's listener, posted on the main looper.
package com.ogury.ad;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

public final class OguryBannerAdView extends FrameLayout {
    private final String adUnitId;
    private final OguryBannerAdSize adSize;
    private OguryBannerAdViewListener listener;

    public OguryBannerAdView(Context context, String adUnitId, OguryBannerAdSize adSize) {
        super(context);
        this.adUnitId = adUnitId;
        this.adSize = adSize;
    }

    public void setListener(OguryBannerAdViewListener listener) { this.listener = listener; }

    /** Loads nothing: the listener hears NO_FILL. */
    public void load() {
        final OguryBannerAdViewListener l = listener;
        if (l != null)
            new Handler(Looper.getMainLooper()).post(() -> l.onAdError(this, OguryAdError.noFill()));
    }
}
