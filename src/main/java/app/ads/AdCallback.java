package app.ads;

import android.view.View;

import com.google.android.gms.ads.nativead.NativeAd;

import tv.teads.sdk.AdOpportunityTrackerView;
import tv.teads.sdk.InReadAd;

/**
 * Receives ad results for a slot. Each loaded method carries one kind of ad: a plain view, a
 * Google native ad, a Teads native ad or an in-read ad.
 */
public interface AdCallback {
    void onViewLoaded(AdRequest3 slot, String placementId, View view);
    void onNativeAdLoaded(AdRequest3 slot, String placementId, NativeAd nativeAd);
    void onTeadsNativeAdLoaded(AdRequest3 slot, String placementId, tv.teads.sdk.NativeAd nativeAd);
    void onInReadAdLoaded(AdRequest3 slot, String placementId, InReadAd inreadAd);
    void onNoAd(AdRequest3 slot, String placementId);
    void onError(String message);
    void onTrackerView(AdOpportunityTrackerView view); // per teads solo
}
