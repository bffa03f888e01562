// Stand-in for the Ogury Ads SDK (com.ogury.ad) (not served whole by the Maven registry): only the members the app calls.
// Every load answers as the network would with a blank placeholder ad (a solid box with the word "Ad"), through the app's listener posted on the main looper.
package com.ogury.ad;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class OguryInterstitialAd {
    private final String adUnitId;
    private OguryInterstitialAdListener listener;
    private boolean loaded;

    public OguryInterstitialAd(Context context, String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setListener(OguryInterstitialAdListener listener) { this.listener = listener; }

    /** Loads the placeholder: the listener hears onAdLoaded. */
    public void load() {
        new Handler(Looper.getMainLooper()).post(() -> {
            loaded = true;
            if (listener != null)
                listener.onAdLoaded(this);
        });
    }

    public boolean isLoaded() { return loaded; }

    /** Opens no screen: the listener hears the impression, then the close. */
    public void show() {
        if (!loaded)
            return;
        loaded = false;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) {
                listener.onAdImpression(this);
                listener.onAdClosed(this);
            }
        });
    }
}
