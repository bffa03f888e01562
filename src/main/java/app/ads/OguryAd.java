/*
 * Loads Ogury banners and interstitials for a slot. showBanner maps the configured size to an
 * Ogury banner format and loads a view whose events go to an OguryBannerListener, while
 * showInterstitial loads an interstitial with this object as listener. The interstitial is shown
 * later, from handleActivityResult, which keeps the intent that onAdClosed starts. release sets
 * cancelled, which stops the banner paths from reloading or reporting.
 */
package app.ads;

import android.content.Intent;
import android.util.Log;

import androidx.fragment.app.FragmentActivity;

import com.ogury.ad.OguryAdError;
import com.ogury.ad.OguryBannerAdSize;
import com.ogury.ad.OguryBannerAdView;
import com.ogury.ad.OguryInterstitialAd;
import com.ogury.ad.OguryInterstitialAdListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public final class OguryAd extends AdNetwork implements OguryInterstitialAdListener {
    public AdRequest3 slot;
    public OguryInterstitialAd interstitial;
    /**
     * Set by release; checked only on the banner paths, here and in OguryBannerListener.
     */
    public boolean cancelled;
    public String placementId;
    /**
     * Intent kept when the interstitial is shown, and started after it closes.
     */
    public Intent pendingIntent;

    @Override
    public final void release() {
        cancelled = true;
    }

    @Override
    public final boolean isAvailable(AdSettings settings) {
        return settings != null && settings.hasKey("ogury");
    }

    @Override
    public final ArrayList getRequiredConsents(AdSettings settings) { return new ArrayList(List.of("ogury")); }
    @Override
    public final void resume() { }
    @Override
    public final void destroy() { }

    @Override
    public final boolean handleActivityResult(final FragmentActivity activity, final Intent pending) {
        if (slot != null) Log.d("TCCADS " + slot.requestId + " " + slot.getZoneName(), "5 display created");
        // Shows only an interstitial loaded by an earlier showInterstitial; otherwise false is
        // returned and the intent is left alone.
        if (interstitial != null && interstitial.isLoaded() && slot != null) {
            pendingIntent = pending;
            interstitial.show();
            return true;
        } else {
            return false;
        }
    }

    @Override
    public final void showBanner(final AdRequest3 slot, final String placementId) {
        this.slot = slot;
        this.placementId = placementId;
        Log.d("TCCADS " + this.slot.requestId + " " + slot.getZoneName(), "1 request ogury (" + adUnitId + ")");
        OguryBannerAdSize size = null;
        if (this.size != null) {
            // For example, "320x100" also maps to the 320x50 small banner and "0x250" to MREC,
            // while "728x90" or a null size gives no format.
            if (this.size.equals("320x50") || this.size.equals("320x100") || this.size.equals("0x50") || this.size.equals("0x100")) {
                size = OguryBannerAdSize.SMALL_BANNER_320x50;
            } else if (this.size.equals("300x250") || this.size.equals("0x250")) {
                size = OguryBannerAdSize.MREC_300x250;
            }
        }
        if (size != null) {
            final OguryBannerAdView banner = new OguryBannerAdView(this.slot.context, adUnitId, size);
            banner.setListener(new OguryBannerListener(this, slot, placementId));
            banner.load();
        }
        else {
            // With no supported format no request is made; unless cancelled, the slot is asked to
            // load a banner again and the failure is tracked with the page.
            Log.d("TCCADS " + this.slot.requestId + " " + slot.getZoneName(), "3 ogury size error");
            if (!cancelled) {
                this.slot.loadBanner(placementId, true);
                this.slot.sendTrack(trackMode, getTrackingId(), this.slot.page, "Dimensione banner non supportata o mancante.");
            }
        }
    }

    @Override
    public final void showInterstitial(final AdRequest3 slot, final String placementId) {
        this.slot = slot;
        this.placementId = placementId;
        Log.d("TCCADS " + slot.requestId + " " + slot.getZoneName(), "1 request ogury (" + adUnitId + ")");
        interstitial = new OguryInterstitialAd(this.slot.context, adUnitId);
        interstitial.setListener(OguryAd.this);
        interstitial.load();
    }

    @Override
    public final void onAdLoaded(OguryInterstitialAd ad) {
        Log.d("TCCADS " + slot.requestId + " " + slot.getZoneName(), "3 ogury response");
    }
    @Override
    public final void onAdClicked(OguryInterstitialAd ad) {
    }
    @Override
    public final void onAdImpression(OguryInterstitialAd ad) {
        Log.d("TCCADS " + slot.requestId + " " + slot.getZoneName(), "6 display show (update frequency_cap)");
        // Updates the slot's last request time before tracking, then drops the interstitial, so
        // handleActivityResult returns false until the next load.
        slot.saveLastRequestTime();
        slot.sendTrack(trackMode, getTrackingId(), null, null);
        interstitial = null;
    }
    @Override
    public final void onAdError(OguryInterstitialAd ad, OguryAdError error) {
        Log.d("TCCADS " + slot.requestId + " " + slot.getZoneName(), "5 errore [" + error.getType().name() + "] " + error.getLocalizedMessage());
        slot.sendTrack(trackMode, getTrackingId(), null, error.getLocalizedMessage());
        // The error is tracked with its message, and the slot loads another interstitial for the
        // same placement.
        slot.loadInterstitial(placementId);
        interstitial = null;
    }
    @Override
    public final void onAdClosed(OguryInterstitialAd ad) {
        // The intent is set only when handleActivityResult showed the ad; otherwise closing starts
        // nothing.
        if (pendingIntent != null) slot.context.startActivity(pendingIntent);
    }
    public OguryAd(final JSONObject network) { super(network); }

}
