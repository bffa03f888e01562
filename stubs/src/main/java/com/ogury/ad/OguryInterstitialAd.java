// Stand-in for the Ogury Ads SDK (com.ogury.ad) (not served whole by the Maven registry): only the members the app calls.
// It loads no ads: every load reports a NO_FILL OguryAdError through the app's listener, posted on the main looper.
package com.ogury.ad;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class OguryInterstitialAd {
    private final String adUnitId;
    private OguryInterstitialAdListener listener;

    public OguryInterstitialAd(Context context, String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setListener(OguryInterstitialAdListener listener) { this.listener = listener; }

    /** Loads nothing: the listener hears NO_FILL. */
    public void load() {
        final OguryInterstitialAdListener l = listener;
        if (l != null)
            new Handler(Looper.getMainLooper()).post(() -> l.onAdError(this, OguryAdError.noFill()));
    }

    public boolean isLoaded() { return false; }

    /** Nothing is ever loaded, so nothing is shown. */
    public void show() {}
}
