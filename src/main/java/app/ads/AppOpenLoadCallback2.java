/*
 * Writes the outcome of an app open ad load into the shared fields of a GoogleAdProvider2. On
 * success it stores the ad and its load moment. On failure it reports the error to tracking, asks
 * the provider's request to load an app open ad again with the same trigger, and clears both
 * fields.
 */
package app.ads;

import android.util.Log;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;

import java.util.Date;

/**
 * Callback triggered when an App Open is loaded.
 */
public final class AppOpenLoadCallback2 extends AppOpenAd.AppOpenAdLoadCallback {
    public final GoogleAdProvider2 adapter;
    public final AdRequest3 config;
    public final String trigger;

    public AppOpenLoadCallback2(GoogleAdProvider2 adapter, AdRequest3 config, String trigger) {
        this.adapter = adapter;
        this.config = config;
        this.trigger = trigger;
    }

    @Override
    public final void onAdLoaded(AppOpenAd appOpenAd) {
        String adapterClassName = GoogleAdProvider2.adapterDisplayName(appOpenAd.getResponseInfo().getMediationAdapterClassName());
        // The log tag carries request id and zone name, so the response id and serving adapter can
        // be matched to the request.
        Log.d("TCCADS " + config.requestId + " " + config.getZoneName(), "3 gam response (" + appOpenAd.getResponseInfo().getResponseId() + ") " + adapterClassName);
        adapter.appOpenAd = appOpenAd;
        // The ad and its load time are set together here and cleared together on failure, so they
        // always describe the same ad.
        adapter.loadTime = new Date();
    }

    @Override
    public final void onAdFailedToLoad(LoadAdError loadAdError) {
        Log.e("TCC " + config.requestId + " " + config.getZoneName(), "Error: " + loadAdError.getMessage());
        // Tracking gets a null page and the error message, using the provider's current track mode
        // and id.
        adapter.adRequest.sendTrack(adapter.trackMode, adapter.getTrackingId(), null, loadAdError.getMessage());
        adapter.adRequest.loadAppOpen(trigger);
        adapter.loadTime = null;
        adapter.appOpenAd = null;
    }
}
