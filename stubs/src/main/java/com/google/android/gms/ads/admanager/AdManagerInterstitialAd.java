// Stand-in for Google Mobile Ads SDK (com.google.android.gms:play-services-ads) (not served whole by the Maven registry): only the members the app calls.
// It loads no ads: every load reports "no fill" through the app's callback, posted on the main looper.
package com.google.android.gms.ads.admanager;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.ResponseInfo;

public abstract class AdManagerInterstitialAd {
    /** Loads nothing: the callback hears "no fill". */
    public static void load(Context context, String adUnitId, AdManagerAdRequest request, AdManagerInterstitialAdLoadCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.onAdFailedToLoad(LoadAdError.noFill()));
    }

    public abstract ResponseInfo getResponseInfo();
    public abstract void setFullScreenContentCallback(FullScreenContentCallback callback);
    public abstract void show(Activity activity);
}
