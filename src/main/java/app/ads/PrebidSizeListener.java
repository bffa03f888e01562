/*
 * Completes a Prebid banner after AdViewUtils reports the creative size. In both outcomes it shows
 * the owner's banner through config.onViewAd and sends a track for the page with no error. Only a
 * found size resizes the banner first.
 */
package app.ads;

import android.util.Log;

import com.google.android.gms.ads.AdSize;

import org.prebid.mobile.addendum.AdViewUtils;
import org.prebid.mobile.addendum.PbFindSizeError;

public final class PrebidSizeListener implements AdViewUtils.PbFindSizeListener {

    public final PrebidBannerAdListener holder;

    public PrebidSizeListener(PrebidBannerAdListener holder) {
        this.holder = holder;
    }

    @Override
    public void success(int width, int height) {
        // Resizing happens before onViewAd, so the view is handed over at the Prebid creative's
        // size, for example 300 by 250.
        holder.owner.bannerView.setAdSizes(new AdSize(width, height));
        AdRequest3 config = holder.config;
        Log.v("TCCADS " + config.requestId + " " + config.getZoneName(), "4 findPrebidCreativeSize check SUCCESS (Prebid win)");
        GoogleAdapter g = holder.owner;
        g.config.onViewAd(g.bannerView);
        g.config.sendTrack(g.trackMode, g.getTrackingId(), holder.page, null);
    }

    @Override
    public void failure(PbFindSizeError error) {
        AdRequest3 config = holder.config;
        // A failed size check still displays and tracks the banner; it differs only in logging at
        // debug level instead of verbose.
        Log.d("TCCADS " + config.requestId + " " + config.getZoneName(), "4 findPrebidCreativeSize check FAILURE (Prebid lose)");
        GoogleAdapter g = holder.owner;
        g.config.onViewAd(g.bannerView);
        g.config.sendTrack(g.trackMode, g.getTrackingId(), holder.page, null);
    }
}
