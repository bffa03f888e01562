/*
 * Declares the callbacks through which an AdRequest3 slot reports each kind of loaded ad, a
 * missing ad, an error and a Teads tracker view.
 */
package app.ads;

import android.view.View;

import com.google.android.gms.ads.nativead.NativeAd;

import tv.teads.sdk.AdOpportunityTrackerView;
import tv.teads.sdk.InReadAd;

public interface AdCallback {
    void onViewLoaded(AdRequest3 slot, String zoneName, View view);
    void onNativeAdLoaded(AdRequest3 slot, String zoneName, NativeAd nativeAd);
    void onTeadsNativeAdLoaded(AdRequest3 slot, String zoneName, tv.teads.sdk.NativeAd nativeAd);
    void onInReadAdLoaded(AdRequest3 slot, String zoneName, InReadAd inreadAd);
    void onNoAd(AdRequest3 slot, String sdk);
    /**
     * Receives only the zone name, without the slot.
     */
    void onError(String zoneName);
    void onTrackerView(AdOpportunityTrackerView view); // per teads solo
}
