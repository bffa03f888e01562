/*
 * Completes the banner hand-off that BannerLoadedListener leaves to Prebid's creative size lookup.
 * Both outcomes give the view to the provider's request and record tracking for the owner's page.
 * Only success first resizes the view to the size Prebid reports.
 */
package app.ads;

import android.util.Log;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.admanager.AdManagerAdView;

import org.prebid.mobile.addendum.AdViewUtils;
import org.prebid.mobile.addendum.PbFindSizeError;

public final class PrebidSizeListener2 implements AdViewUtils.PbFindSizeListener {
    public final BannerLoadedListener owner;
    public final AdManagerAdView adView;

    public PrebidSizeListener2(BannerLoadedListener owner, AdManagerAdView view) {
        this.owner = owner;
        adView = view;
    }

    @Override
    public final void success(int width, int height) {
        AdRequest3 config = owner.config;
        Log.d("TCCADS " + config.requestId + " " + config.getZoneName(), "4 findPrebidCreativeSize check SUCCESS");
        // A single fixed size replaces the view's size list; a reported 300 by 250 leaves only
        // 300x250.
        adView.setAdSizes(new AdSize[]{new AdSize(width, height)});
        GoogleAdProvider2 adapter = owner.adapter;
        adapter.adRequest.onViewAd(adView);
        adapter.adRequest.sendTrack(adapter.trackMode, adapter.getTrackingId(), owner.page, null);
    }

    @Override
    public final void failure(PbFindSizeError error) {
        AdRequest3 config = owner.config;
        Log.d("TCCADS " + config.requestId + " " + config.getZoneName(), "4 findPrebidCreativeSize check FAILURE");
        GoogleAdProvider2 adapter = owner.adapter;
        // On failure the view keeps the sizes it was loaded with, and the ad is still delivered
        // and tracked.
        adapter.adRequest.onViewAd(adView);
        adapter.adRequest.sendTrack(adapter.trackMode, adapter.getTrackingId(), owner.page, null);
    }
}
