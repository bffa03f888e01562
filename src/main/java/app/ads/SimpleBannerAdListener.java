/*
 * Handles GoogleAdapter banner results without a Prebid size check. A load logs the response,
 * passes the owner's banner view to config.onViewAd and sends a track for page with no error. A
 * failure tracks the error message for page and asks config.loadBanner for a fallback with
 * contentUrl.
 */
package app.ads;

import android.util.Log;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;

public final class SimpleBannerAdListener extends AdListener {

      public final GoogleAdapter owner;
      public final String page;
      public final String contentUrl;

      public SimpleBannerAdListener(GoogleAdapter owner, String page, String contentUrl) {
            this.owner = owner;
            this.page = page;
            this.contentUrl = contentUrl;
      }

      @Override
      public void onAdLoaded() {
            // A null getResponseInfo changes only the log, giving "no info" and an empty adapter
            // name; display and tracking still proceed.
            String responseId = owner.bannerView.getResponseInfo() != null ? owner.bannerView.getResponseInfo().getResponseId() : "no info";
            String adapterName = owner.bannerView.getResponseInfo() != null ? GoogleAdProvider2.adapterDisplayName(owner.bannerView.getResponseInfo().getMediationAdapterClassName()) : "";
            Log.d("TCCADS " + owner.config.requestId + " " + owner.config.getZoneName(),
                    "3 gam response display (" + responseId + ") " + adapterName);
            owner.config.onViewAd(owner.bannerView);
            owner.config.sendTrack(owner.trackMode, owner.getTrackingId(), page, null);
      }

      @Override
      public void onAdFailedToLoad(LoadAdError error) {
            Log.d("TCCADS " + owner.config.requestId + " " + owner.config.getZoneName(),
                    "3 gam response NO ADS (" + error.getMessage() + ")");
            owner.config.sendTrack(owner.trackMode, owner.getTrackingId(), page, error.getMessage());
            // The fallback passes true as loadBanner's second argument, as the GoogleAdProvider
            // and Prebid banner listeners do on failure.
            owner.config.loadBanner(contentUrl, true);
      }
}
