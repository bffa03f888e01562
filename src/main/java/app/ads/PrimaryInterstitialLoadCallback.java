package app.ads;

import android.util.Log;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.admanager.AdManagerInterstitialAd;
import com.google.android.gms.ads.admanager.AdManagerInterstitialAdLoadCallback;

/**
 * Interstitial load callback for GoogleAdapter. On success it stores the ad on owner. On failure
 * it reports the error, asks for a fallback load with the same trigger, and clears the stored ad.
 */
public final class PrimaryInterstitialLoadCallback extends AdManagerInterstitialAdLoadCallback {

      public final GoogleAdapter owner;
      public final String trigger;
      public final int kind;

      /** kind 0 logs nothing on failure; the kinds also differ in the loaded log format. */
      public PrimaryInterstitialLoadCallback(GoogleAdapter owner, String trigger, int kind) {
            this.owner = owner;
            this.trigger = trigger;
            this.kind = kind;
      }

      @Override
      public void onAdLoaded(AdManagerInterstitialAd interstitialAd) {
            String adapterName = GoogleAdProvider2.adapterDisplayName(interstitialAd.getResponseInfo().getMediationAdapterClassName());
            // The two log formats differ only in the space before the adapter name.
            if (kind == 0) {
                  Log.d("TCCADS " + owner.config.requestId + " " + owner.config.getZoneName(),
                          "3 gam response (" + interstitialAd.getResponseInfo().getResponseId() + ") " + adapterName);
            } else {
                  Log.d("TCCADS " + owner.config.requestId + " " + owner.config.getZoneName(),
                          "3 gam response (" + interstitialAd.getResponseInfo().getResponseId() + ")" + adapterName);
            }
            owner.interstitialAd = interstitialAd;
      }

      @Override
      public void onAdFailedToLoad(LoadAdError error) {
            // Kind 0 does the same tracking and fallback as other kinds but writes no log line.
            if (kind == 0) {
                  owner.config.sendTrack(owner.trackMode, owner.getTrackingId(), null, error.getMessage());
                  owner.config.loadInterstitial(trigger);
            } else {
                  Log.d("TCCADS " + owner.config.requestId + " " + owner.config.getZoneName(),
                          "3 gam response NO ADS (" + error.getMessage() + ")");
                  owner.config.sendTrack(owner.trackMode, owner.getTrackingId(), null, error.getMessage());
                  owner.config.loadInterstitial(trigger);
            }
            // Runs for every kind, so a failed load never leaves an older ad in place.
            owner.interstitialAd = null;
      }
}
