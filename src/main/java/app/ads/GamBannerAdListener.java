/*
 * Handles banner load results for GoogleAdProvider (kind 0) and GoogleAdProvider2 (any other
 * kind). For kind 0, a load logs the response, hands the provider's bannerView to config.onViewAd
 * and tracks success with adUnitId. A kind 0 failure tracks the error and asks config.loadBanner
 * for a fallback with contentUrl. For other kinds, a load only calls the base AdListener, and a
 * failure requests a banner and then tracks the error unless the provider is closed.
 */
package app.ads;

import android.util.Log;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;

public final class GamBannerAdListener extends AdListener {

    public final AdNetwork provider;
    public final AdRequest3 config;
    public final String adUnitId;
    public final String contentUrl;

    /**
     * kind:
     * 0 = GoogleAdProvider.showBanner
     * any other value = GoogleAdProvider2
     */
    public final int kind;

    public GamBannerAdListener(AdNetwork provider, AdRequest3 config, String adUnitId, String contentUrl, int kind) {
        this.provider = provider;
        this.config = config;
        this.adUnitId = adUnitId;
        this.contentUrl = contentUrl;
        this.kind = kind;
    }

    @Override
    public void onAdLoaded() { switch (kind) {
        // GoogleAdProvider.showBanner
        case 0: {
            String requestId = config.requestId;
            GoogleAdProvider g = (GoogleAdProvider) provider;
            // getResponseInfo can be null; the response log is then skipped, but the banner is
            // still displayed and tracked.
            if (g.bannerView.getResponseInfo() != null) {
                String adapterName = GoogleAdProvider2.adapterDisplayName(g.bannerView.getResponseInfo().getMediationAdapterClassName());
                Log.d("TCCADS " + requestId + " " + config.getZoneName(),
                        "3 gam response display (" + g.bannerView.getResponseInfo().getResponseId() + ") " + adapterName);
            }
            Log.d("TCCADS " + requestId + " " + config.getZoneName(),
                    "4 NO findPrebidCreativeSize");
            g.config.onViewAd(g.bannerView);
            // GoogleAdProvider.showBanner passes config.page as adUnitId, so that page value is
            // what gets tracked here.
            g.config.sendTrack(g.trackMode, g.getTrackingId(), adUnitId, null);
            break;
        }
        default: super.onAdLoaded(); break;
    } }

    @Override
    public void onAdFailedToLoad(LoadAdError error) { switch (kind) {
        case 0: {
            Log.d("TCCADS " + config.requestId + " " + config.getZoneName(), "3 gam response NO ADS");
            GoogleAdProvider g = (GoogleAdProvider) provider;
            g.config.sendTrack(g.trackMode, g.getTrackingId(), adUnitId, error.getMessage());
            g.config.loadBanner(contentUrl, true);
            break;
        }
        default: {
            Log.d("TCCADS " + config.requestId + " " + config.getZoneName(), "3 gam response NO ADS");
            GoogleAdProvider2 g = (GoogleAdProvider2) provider;
            // A closed provider stops here, so neither a new banner request nor a track follows
            // the failure.
            if (g.closed) break;
            // The arguments are reversed from kind 0: adUnitId goes to loadBanner and contentUrl
            // goes to sendTrack.
            g.adRequest.loadBanner(adUnitId, true);
            g.adRequest.sendTrack(g.trackMode, g.getTrackingId(), contentUrl, error.getMessage());
        }
    } }
}
