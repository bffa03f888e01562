/*
 * Handles GoogleAdapter banner results when a Prebid size check follows the load. On success it
 * logs the response and passes the banner to AdViewUtils.findPrebidCreativeSize with a
 * PrebidSizeListener, which completes display and tracking. On failure it tracks the error against
 * page and asks config.loadBanner for a fallback with contentUrl.
 */
package app.ads;

import android.util.Log;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;

import org.prebid.mobile.addendum.AdViewUtils;

public final class PrebidBannerAdListener extends AdListener {

      public final GoogleAdapter owner;
      public final AdRequest3 config;
      public final String page;
      public final String contentUrl;

      public PrebidBannerAdListener(GoogleAdapter owner, AdRequest3 config, String page, String contentUrl) {
            this.owner = owner;
            this.config = config;
            this.page = page;
            this.contentUrl = contentUrl;
      }

      @Override
      public void onAdLoaded() {
            String requestId = config.requestId;
            super.onAdLoaded();
            // getResponseInfo can be null, so the id falls back to "no info" and the adapter name
            // to an empty string.
            String responseId = owner.bannerView.getResponseInfo() != null ? owner.bannerView.getResponseInfo().getResponseId() : "no info";
            String adapterName = owner.bannerView.getResponseInfo() != null ? GoogleAdProvider2.adapterDisplayName(owner.bannerView.getResponseInfo().getMediationAdapterClassName()) : "";
            Log.d("TCCADS " + requestId + " " + config.getZoneName(),
                    "3 gam response (" + responseId + ") " + adapterName);
            Log.d("TCCADS " + requestId + " " + config.getZoneName(),
                    "4 findPrebidCreativeSize check");
            // Display and the success track wait for the size check, so they happen in
            // PrebidSizeListener rather than here.
            AdViewUtils.findPrebidCreativeSize(owner.bannerView, new PrebidSizeListener(this));
      }

      @Override
      public void onAdFailedToLoad(LoadAdError error) {
            Log.d("TCCADS " + config.requestId + " " + config.getZoneName(),
                    "3 gam response NO ADS (" + error.getMessage() + ")");
            // Tracking and the retry go through owner.config, while the log lines use the config
            // passed to this listener.
            owner.config.sendTrack(owner.trackMode, owner.getTrackingId(), page, error.getMessage());
            owner.config.loadBanner(contentUrl, true);
      }
}
