/*
 * Handles a loaded Ad Manager banner for a GoogleAdProvider2. It logs the serving mediation
 * adapter, then, unless the provider is closed, hands the view to the request and records tracking
 * for the page. When Prebid is ready for the provider, that hand-off is left to
 * PrebidSizeListener2, which first asks Prebid for the creative's actual size.
 */
package app.ads;

import android.util.Log;

import com.google.android.gms.ads.admanager.AdManagerAdView;
import com.google.android.gms.ads.formats.OnAdManagerAdViewLoadedListener;

import org.prebid.mobile.addendum.AdViewUtils;

public final class BannerLoadedListener implements OnAdManagerAdViewLoadedListener {
    public final GoogleAdProvider2 adapter;
    public final AdRequest3 config;
    public final String page;

    public BannerLoadedListener(GoogleAdProvider2 adapter, AdRequest3 config, String page) {
        this.adapter = adapter;
        this.config = config;
        this.page = page;
    }

    @Override
    public final void onAdManagerAdViewLoaded(AdManagerAdView adManagerAdView) {
        String id = config.requestId;
        // Response info can be absent, and then the adapter log line is skipped.
        if (adManagerAdView.getResponseInfo() != null) {
            String adapterClassName = GoogleAdProvider2.adapterDisplayName(adManagerAdView.getResponseInfo().getMediationAdapterClassName());
            Log.d("TCCADS " + id + " " + config.getZoneName(), "3 gam response display (" + adManagerAdView.getResponseInfo().getResponseId() + ") " + adapterClassName);
        }
        // A closed provider drops the loaded view: it is neither shown nor tracked.
        if (!adapter.closed) {
            if (adapter.isPrebidReady()) {
                Log.d("TCCADS " + id + " " + config.getZoneName(), "4 findPrebidCreativeSize check");
                // The listener keeps this object and the view, so it can reach config, adapter and
                // page once the size lookup ends.
                AdViewUtils.findPrebidCreativeSize(adManagerAdView, new PrebidSizeListener2(this, adManagerAdView));
            } else {
                adapter.adRequest.onViewAd(adManagerAdView);
                adapter.adRequest.sendTrack(adapter.trackMode, adapter.getTrackingId(), page, null);
            }
        }
    }
}
