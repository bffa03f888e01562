/*
 * Handles a loaded native ad for a GoogleAdProvider2. It logs the serving mediation adapter and
 * notes that no Prebid size lookup is done for native ads. Unless the provider is closed, it
 * passes the ad to the request and records tracking for the page.
 */
package app.ads;

import android.util.Log;

import com.google.android.gms.ads.nativead.NativeAd;

public final class NativeLoadedListener implements NativeAd.OnNativeAdLoadedListener {
    public final GoogleAdProvider2 adapter;
    public final AdRequest3 config;
    public final String page;

    public NativeLoadedListener(GoogleAdProvider2 adapter, AdRequest3 config, String page) {
        this.adapter = adapter;
        this.config = config;
        this.page = page;
    }

    @Override
    public final void onNativeAdLoaded(NativeAd nativeAd) {
        String adapterClassName = GoogleAdProvider2.adapterDisplayName(nativeAd.getResponseInfo().getMediationAdapterClassName());
        String id = config.requestId;
        Log.d("TCCADS " + id + " " + config.getZoneName(), "3 gam response native (" + nativeAd.getResponseInfo().getResponseId() + ") " + adapterClassName);
        // Even with Prebid ready the native ad keeps its size; the line is only logged.
        if (adapter.isPrebidReady())
            Log.d("TCCADS " + id + " " + config.getZoneName(), "4 NO findPrebidCreativeSize");
        // A closed provider drops the ad without tracking.
        if (!adapter.closed) {
            adapter.adRequest.onGoogleNativeAd(nativeAd);
            adapter.adRequest.sendTrack(adapter.trackMode, adapter.getTrackingId(), page, null);
        }
    }
}
