/*
 * Ties an interstitial's full screen events to an Intent that is launched afterward. On dismissal
 * it starts that Intent from the provider's config context. On show it clears the stored
 * interstitial, saves the last request time and sends a track with no error. The provider is cast
 * by kind (0 GoogleAdProvider, 1 GoogleAdapter, others GoogleAdProvider2), so a kind that does not
 * match the provider's class throws ClassCastException. GoogleAdProvider.handleActivityResult
 * attaches it with kind 0 just before showing the ad.
 */
package app.ads;

import android.content.Intent;
import android.util.Log;

import com.google.android.gms.ads.FullScreenContentCallback;

public final class FullScreenIntentCallback extends FullScreenContentCallback {

    public final AdNetwork provider;
    public final Intent intent;

    /**
     * kind:
     * 0 = GoogleAdProvider.handleActivityResult
     * 1 = GoogleAdapter
     * any other value = GoogleAdProvider2
     */
    public final int kind;

    public FullScreenIntentCallback(AdNetwork provider, Intent intent, int kind) {
        this.provider = provider;
        this.intent = intent;
        this.kind = kind;
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        switch (kind) {
            case 0: ((GoogleAdProvider)  provider).config.context.startActivity(intent); break;
            case 1: ((GoogleAdapter)     provider).config.context.startActivity(intent); break;
            default: ((GoogleAdProvider2) provider).adRequest.context.startActivity(intent); break;
        }
    }

    @Override
    public void onAdShowedFullScreenContent() {
        switch (kind) {
            case 0: {
                GoogleAdProvider g = (GoogleAdProvider) provider;
                // Clearing the ad on show makes handleActivityResult return false until another
                // interstitial loads, so each loaded ad is shown once.
                g.interstitialAd = null;
                g.config.saveLastRequestTime();
                g.config.sendTrack(g.trackMode, g.getTrackingId(), null, null);
                break;
            }
            case 1: {
                GoogleAdapter g = (GoogleAdapter) provider;
                g.interstitialAd = null;
                g.config.saveLastRequestTime();
                g.config.sendTrack(g.trackMode, g.getTrackingId(), null, null);
                break;
            }
            default: {
                GoogleAdProvider2 g = (GoogleAdProvider2) provider;
                Log.d("TCCADS " + g.adRequest.requestId + " " + g.adRequest.getZoneName(), "6 display show (update frequency_cap)");
                g.interstitialAd = null;
                g.adRequest.saveLastRequestTime();
                g.adRequest.sendTrack(g.trackMode, g.getTrackingId(), null, null);
                break;
            }
        }
    }
}
