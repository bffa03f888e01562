/*
 * Receives the events of one Ogury banner load and keeps the owner, slot and placement from that
 * showBanner call. A loaded view is handed to the slot and tracked; an error makes the slot load a
 * banner again and tracks the message. Both steps are skipped once the owner is released.
 */
package app.ads;

import android.util.Log;

import com.ogury.ad.OguryAdError;
import com.ogury.ad.OguryBannerAdView;
import com.ogury.ad.OguryBannerAdViewListener;

public final class OguryBannerListener implements OguryBannerAdViewListener {
    public final OguryAd owner;
    public final AdRequest3 slot;
    public final String placementId;

    public OguryBannerListener(final OguryAd owner, final AdRequest3 slot, final String placementId) {
        this.owner = owner;
        this.slot = slot;
        this.placementId = placementId;
    }

    @Override public void onAdClicked(OguryBannerAdView ad) { }
    @Override public void onAdClosed(OguryBannerAdView ad) { }
    @Override public void onAdImpression(OguryBannerAdView ad) { }
    @Override public void onAdError(OguryBannerAdView ad, OguryAdError error) {
        Log.d("TCCADS " + owner.slot.requestId + " " + slot.getZoneName(), "3 ogury error [" + error.getType() + "] " + error.getLocalizedMessage());

        if (!owner.cancelled) {
            // Loading and tracking go through owner.slot, the slot most recently passed to the
            // owner, rather than the stored slot.
            owner.slot.loadBanner(placementId, true);
            owner.slot.sendTrack(owner.trackMode, owner.getTrackingId(), owner.slot.page, error.getLocalizedMessage());
        }
    }
    @Override
    public void onAdLoaded(OguryBannerAdView ad) {
        Log.d("TCCADS " + owner.slot.requestId + " " + owner.slot.getZoneName(), "3 ogury response (ad identifier: " + ad.getId() + ")");
        if (!owner.cancelled) {
            owner.slot.onViewAd(ad);
            owner.slot.sendTrack(owner.trackMode, owner.getTrackingId(), owner.slot.page, null);
        }
    }
}
