/*
 * Continues an ad load once Prebid finishes fetching demand. It logs the Prebid result together
 * with a summary of the targeting the request now carries, then starts the AdLoader with that same
 * request.
 */
package app.ads;

import android.util.Log;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;

import org.prebid.mobile.OnCompleteListener;
import org.prebid.mobile.ResultCode;

public final class PrebidCompleteListener implements OnCompleteListener {
    public final int mode;
    public final GoogleAdProvider2 adapter;
    public final AdRequest3 config;
    public final AdManagerAdRequest request;
    public final AdLoader loader;

    public PrebidCompleteListener(GoogleAdProvider2 adapter, AdRequest3 config, AdManagerAdRequest request, AdLoader loader, int mode) {
        this.mode = mode;
        this.adapter = adapter;
        this.config = config;
        this.request = request;
        this.loader = loader;
    }

    @Override
    public final void onComplete(ResultCode resultCode) {
        // Every mode value, through default falling into case 0, takes the same path. The Ad
        // Manager load runs whatever the result code is, including failures and no bids.
        switch (mode) {
            default:
            case 0:
                // The summary is read from the request's custom targeting, where the fetched bid
                // keys were added.
                GoogleAdProvider2.logPrebidResponse(adapter, "TCCADS " + config.requestId + " " + config.getZoneName(), resultCode, GoogleAdProvider2.bidSummary(adapter, request.getCustomTargeting()));
                Log.d("TCCADS " + config.requestId + " " + config.getZoneName(), "3 gam request");
                loader.loadAd(request);
                break;
        }
    }
}
