/*
 * Handles the result of an app open ad load for a GoogleAdapter. A loaded ad is logged with its
 * response id and mediation adapter name, then stored on the owner together with the time it
 * arrived. A failure is logged, tracked, followed by another app open load for the same trigger,
 * and clears both stored values.
 */
package app.ads;

import android.util.Log;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;

import java.util.Date;

public final class AppOpenLoadCallback
extends AppOpenAd.AppOpenAdLoadCallback {

public final GoogleAdapter owner;
public final AdRequest3 config;
public final String trigger;

public AppOpenLoadCallback(GoogleAdapter owner, AdRequest3 config, String trigger) {
		this.owner = owner;
		this.config = config;
		this.trigger = trigger;
}

// Handle the loaded ad.
@Override
public void onAdLoaded(AppOpenAd ad) {
		String adapterName = GoogleAdProvider2.adapterDisplayName(ad.getResponseInfo().getMediationAdapterClassName());
		Log.d("TCCADS " + config.requestId + " " + config.getZoneName(),
				"3 gam response (" + ad.getResponseInfo().getResponseId() + ") " + adapterName);
		owner.appOpenAd = ad;
		// loadTime marks when the stored ad arrived, and it is reset to null together with the ad
		// after a failed load.
		owner.loadTime = new Date();
}
// Handle the failed ad.
@Override
public void onAdFailedToLoad(LoadAdError error) {
		Log.e("TCC " + config.requestId + " " + config.getZoneName(),
				"Error: " + error.getMessage());
		// Report the error, then request another app open load with the same trigger.
		owner.config.sendTrack(owner.trackMode, owner.getTrackingId(), null, error.getMessage());
		owner.config.loadAppOpen(trigger);
		owner.loadTime = null;
		owner.appOpenAd = null;
}
}
