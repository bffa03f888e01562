/*
 * Requests a Teads native or inread ad for a slot and relays the outcome. showBanner builds
 * consent settings from stored TCF values and creates the placement named by teadsType from the
 * numeric adUnitId, with this object as listener. If no request starts, it asks the slot to load a
 * banner again and tracks the error. Received ads go to the slot and are tracked; a failure to
 * receive reloads unless an inread ad already came. createNativeView separately inflates and binds
 * a native ad view.
 */
package app.ads;

import com.tcc.android.common.R;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import app.net.NetUtils;

import tv.teads.sdk.AdOpportunityTrackerView;
import tv.teads.sdk.AdPlacementSettings;
import tv.teads.sdk.AdRatio;
import tv.teads.sdk.AdRequestSettings;
import tv.teads.sdk.InReadAd;
import tv.teads.sdk.InReadAdModelListener;
import tv.teads.sdk.InReadAdPlacement;
import tv.teads.sdk.NativeAd;
import tv.teads.sdk.NativeAdListener;
import tv.teads.sdk.NativeAdPlacement;
import tv.teads.sdk.TeadsSDK;
import tv.teads.sdk.renderer.MediaView;
import tv.teads.sdk.renderer.NativeAdView;
import tv.teads.sdk.utils.userConsent.TCFVersion;

/**
 * Serves the "infeed" (native) and "inread" formats selected by teadsType. It is offered only when
 * the settings hold a "teads" key, and it requires the "teads" consent.
 */
public final class TeadsAd extends AdNetwork implements NativeAdListener, InReadAdModelListener {
    /**
     * Set by release. Once true, the showBanner fallback, the ad handoffs and the failure reload
     * are skipped, while logging, onAdError tracking and tracker-view forwarding still run.
     */
    public boolean cancelled;
    /**
     * Read by showBanner, where only "infeed" and "inread" start a request; nothing in this class
     * assigns it.
     */
    public String teadsType;
    /**
     * Null until an inread ad arrives, then true; onFailToReceiveAd compares it with Boolean.TRUE,
     * so null counts as no data.
     */
    public Boolean hasData;
    public AdRequest3 slot;
    public InReadAdPlacement inReadPlacement;
    public NativeAdPlacement nativePlacement;
    public String placementId;

    @Override
    public final boolean isAvailable(AdSettings settings) {
        return settings != null && settings.hasKey("teads");
    }

    @Override
    public final ArrayList getRequiredConsents(AdSettings settings) { return new ArrayList(List.of("teads")); }
    @Override
    public final void release() { cancelled = true; }
    @Override
    public final void resume() { }
    @Override
    public final void destroy() { }
    @Override
    public final boolean handleActivityResult(final FragmentActivity activity, final Intent pending) { return false; }
    @Override
    public final void showInterstitial(final AdRequest3 slot, final String placementId) {
        this.slot = slot;
        this.placementId = placementId;
    }
    @Override
    public final void showBanner(final AdRequest3 slot, final String placementId) {
        this.slot = slot;
        this.placementId = placementId;
        final AdPlacementSettings.Builder placementSettings = new AdPlacementSettings.Builder();
        // Consent comes from the IAB TCF keys in default shared preferences. A stored gdprApplies
        // of 1 gives "1", and any other value or a missing key gives "0"; a missing TC string is
        // passed as an empty string.
        placementSettings.userConsent(PreferenceManager.getDefaultSharedPreferences(this.slot.context).getInt("IABTCF_gdprApplies", 0) == 1 ? "1" : "0", PreferenceManager.getDefaultSharedPreferences(this.slot.context).getString("IABTCF_TCString", ""), TCFVersion.V2, this.slot.settings.cmpSdkId);
        final AdPlacementSettings adPlacementSettings = placementSettings.build();
        final AdRequestSettings.Builder adRequest = new AdRequestSettings.Builder();
        // placementId goes into the request as the page slot URL; both settings objects are built
        // once and serve either format.
        adRequest.pageSlotUrl(placementId);
        final AdRequestSettings adRequestSettings = adRequest.build();

        // error stays true unless a request is started. An empty adUnitId or an unknown teadsType
        // both lead to the fallback below.
        boolean error = true;
        if (NetUtils.isNumeric(adUnitId) && teadsType != null) {
            // A non-numeric adUnitId or a missing teadsType falls back below.
            final int id = Integer.parseInt(adUnitId);
            if (teadsType.equals("infeed")) {
                error = false;
                Log.d("TCCADS " + this.slot.requestId + " " + slot.getZoneName(), "1 request teads-infeed (" + adUnitId + ")");
                nativePlacement = TeadsSDK.INSTANCE.createNativePlacement(this.slot.context, id, adPlacementSettings);
                // Results arrive through this object's onAdReceived(NativeAd) or
                // onFailToReceiveAd.
                nativePlacement.requestAd(adRequestSettings, this);
            }
            else if (teadsType.equals("inread")) {
                error = false;
                Log.d("TCCADS " + this.slot.requestId + " " + slot.getZoneName(), "1 request teads-inread (" + adUnitId + ")");
                inReadPlacement = TeadsSDK.INSTANCE.createInReadPlacement(this.slot.context, id, adPlacementSettings);
                // Results arrive through onAdReceived(InReadAd, AdRatio), onFailToReceiveAd and
                // the other InReadAdModelListener methods here.
                inReadPlacement.requestAd(adRequestSettings, this);
            }
            else {
                Log.w("TCCADS " + this.slot.requestId + " " + this.slot.getZoneName(), "1 teads type [" + teadsType + "] non supportato");
            }
        }
        // For example, teadsType "video" with id "123" logs a warning and lands here, and so does
        // "infeed" with id "abc"; a request that has started skips this.
        if (!cancelled && error) {
            this.slot.loadBanner(this.placementId, true);
            this.slot.sendTrack(trackMode, getTrackingId(), this.slot.page, "Teads type [" + teadsType + "] non supportato");
        }
    }
    @Override public void onAdClicked() { }
    @Override
    public void onAdError(final int code, final String error) {
        Log.d("TCCADS " + slot.requestId + " " + slot.getZoneName(), "3 teads response ad error [" + code + "] " + error);
        NetUtils.logEvent(slot.context, "banner_teads", "onAdError-" + slot.requestId, "Teads error [" + code + "] " + error);
        slot.sendTrack(trackMode, getTrackingId(), slot.page, "Teads onAdError-" + slot.requestId + " (" + code + ") " + error);
    }
    @Override
    public void onAdReceived(@NonNull final NativeAd ad) {
        Log.d("TCCADS " + slot.requestId + " " + slot.getZoneName(), "3 teads response native (request identifier: " + ad.getRequestIdentifier() + ")");
        if (!cancelled) {
            slot.onTeadsNativeAd(ad);
            slot.sendTrack(trackMode, getTrackingId(), slot.page, null);
        }
    }
    @Override
    public void onAdReceived(@NonNull final InReadAd ad, @NonNull final AdRatio ratio) {
        Log.d("TCCADS " + slot.requestId + " " + slot.getZoneName(), "3 teads response inread (request identifier: " + ad.getRequestIdentifier() + ")");
        // Set before the cancelled check, so even after release a received inread ad stops
        // onFailToReceiveAd from reloading.
        this.hasData = true;
        if (!cancelled) {
            slot.onInReadAd(ad, ratio);
            slot.sendTrack(trackMode, getTrackingId(), slot.page, null);
        }
    }
    @Override public void onAdRatioUpdate(@NonNull AdRatio adRatio) { Log.d("TCCADS " + slot.requestId + " " + slot.getZoneName(), "AD RATIO UPDATE"); }
    @Override public void onFailToReceiveAd(@NonNull String code) {
        Log.d("TCCADS " + slot.requestId + " " + slot.getZoneName(), "3 teads response fail to receive ad [" + code + "]");
        // A failure after an inread ad has arrived is only logged; otherwise the slot loads a
        // banner again and the code is tracked. A native ad never sets hasData, so a later failure
        // still reloads.
        if (!cancelled && !Boolean.TRUE.equals(hasData)) {
            this.slot.loadBanner(this.placementId, true);
            this.slot.sendTrack(trackMode, getTrackingId(), this.slot.page, code);
        }
    }
    @Override public void onAdClosed() { Log.d("TCCADS " + slot.requestId + " " + slot.getZoneName(), "onAdClosed"); }
    @Override public void onAdCollapsedFromFullscreen() { Log.d("TCCADS " + slot.requestId + " " + slot.getZoneName(), "onAdCollapsedFromFullscreen"); }
    @Override public void onAdExpandedToFullscreen() { Log.d("TCCADS " + slot.requestId + " " + slot.getZoneName(), "onAdExpandedToFullscreen"); }
    @Override public void onAdImpression() { }
    @Override public void adOpportunityTrackerView(@NonNull final AdOpportunityTrackerView view) {
        // Forwards the tracker view to the slot's listener when one is set, whether or not this
        // object is cancelled.
        final AdCallback listener = slot.listener;
        if (listener != null) listener.onTrackerView(view);
    }

    public TeadsAd(final JSONObject network) { super(network); }

    /**
     * Inflates the native layout under the given theme, sizes and fills its Teads NativeAdView,
     * binds the ad and returns the inflated root without attaching it to container. width and
     * height are pixels, and 0 or less means match parent.
     */
    public static View createNativeView(final Resources.Theme theme, final NativeAd ad, final int width, final int height, final Context context, final ViewGroup container) {
        final Context wrapper = new ContextThemeWrapper(context, theme);
        final LayoutInflater inflater = (LayoutInflater) wrapper.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View v = inflater.inflate(R.layout.tcc_native_layout, container, false);
        NativeAdView nativeAdView = v.findViewById(R.id.teads_nativead_view);
        // Layout params are left alone only when both sizes are 0; for example, width 0 and height
        // 600 give a match-parent width and a height of 600 pixels.
        if (width != 0 || height != 0) {
            final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width > 0 ? width : LinearLayout.LayoutParams.MATCH_PARENT, height > 0 ? height : LinearLayout.LayoutParams.MATCH_PARENT);
            nativeAdView.setLayoutParams(params);
        }
        // the media view is shown only for ads at least 250dp tall
        if (250 <= Math.round(height / context.getResources().getDisplayMetrics().density)) {
            MediaView mediaView = nativeAdView.findViewById(R.id.teads_nativead_mediaview);
            if (mediaView != null) {
                mediaView.setMediaScale(ad.getMediaScale());
                mediaView.setVisibility(View.VISIBLE);
            }
        }
        ImageView iconView = nativeAdView.findViewById(R.id.teads_nativead_icon_view);
        // The icon view is hidden when the ad has no icon and shown otherwise; a layout without an
        // icon view is tolerated.
        if (ad.getIcon() == null) {
            if (iconView != null) iconView.setVisibility(View.GONE);
        }
        else {
            if (iconView != null) iconView.setVisibility(View.VISIBLE);
        }
        nativeAdView.bind(ad);
        return v;
    }

}
