/*
 * Receives interstitial load results for GoogleAdProvider (kind 0) or GoogleAdProvider2 (any other
 * kind) and keeps that provider's interstitialAd field in step with them. A loaded ad is logged
 * with its response id and mediation adapter name, then stored so it can be shown later. A failure
 * is logged and tracked with the error message, followed by a load for the same trigger through
 * the provider's config, and ends with the stored ad set to null. The two branches differ only in
 * which config field they read and in their log text.
 */
package app.ads;

import android.util.Log;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.admanager.AdManagerInterstitialAd;
import com.google.android.gms.ads.admanager.AdManagerInterstitialAdLoadCallback;

public final class GamInterstitialLoadCallback
        extends AdManagerInterstitialAdLoadCallback {

    public final AdNetwork provider;
    public final String trigger;
    public final int kind;

    /**
     * kind:
     * 0 = GoogleAdProvider.showInterstitial
     * any other value = GoogleAdProvider2
     */
    public GamInterstitialLoadCallback(AdNetwork provider, String trigger, int kind) {
        this.provider = provider;
        this.trigger = trigger;
        this.kind = kind;
    }

    @Override
    public void onAdLoaded(AdManagerInterstitialAd interstitialAd) {
        // The adapter name is resolved once before branching, because both kinds log it.
        String adapterName = GoogleAdProvider2.adapterDisplayName(interstitialAd.getResponseInfo().getMediationAdapterClassName());
        if (kind == 0) {
            GoogleAdProvider g = (GoogleAdProvider) provider;
            Log.d("TCCADS " + g.config.requestId + " " + g.config.getZoneName(),
                    "3 gam response (" + interstitialAd.getResponseInfo().getResponseId() + ")" + adapterName);
            g.interstitialAd = interstitialAd;
        } else {
            GoogleAdProvider2 g = (GoogleAdProvider2) provider;
            Log.d("TCCADS " + g.adRequest.requestId + " " + g.adRequest.getZoneName(),
                    "3 gam response (" + interstitialAd.getResponseInfo().getResponseId() + ") " + adapterName);
            g.interstitialAd = interstitialAd;
        }
    }

    @Override
    public void onAdFailedToLoad(LoadAdError error) {
        if (kind == 0) {
            GoogleAdProvider g = (GoogleAdProvider) provider;
            Log.d("TCCADS " + g.config.requestId + " " + g.config.getZoneName(),
                    "3 gam response NO ADS (" + error.getMessage() + ")");
            // Failure order: report the error, ask the config to load a fallback for the trigger,
            // then drop any stored ad. With no stored ad, handleActivityResult returns false and
            // shows nothing.
            g.config.sendTrack(g.trackMode, g.getTrackingId(), null, error.getMessage());
            g.config.loadInterstitial(trigger);
            g.interstitialAd = null;
        } else {
            GoogleAdProvider2 g = (GoogleAdProvider2) provider;
            Log.d("TCCADS " + g.adRequest.requestId + " " + g.adRequest.getZoneName(),
                    "5 errore [" + error.getCode() + "] " + error.getMessage());
            g.adRequest.sendTrack(g.trackMode, g.getTrackingId(), null, error.getMessage());
            g.adRequest.loadInterstitial(trigger);
            // Clearing last leaves the provider with nothing to show until a later load succeeds,
            // so a show attempt in between finds no ad.
            g.interstitialAd = null;
        }
    }
}
