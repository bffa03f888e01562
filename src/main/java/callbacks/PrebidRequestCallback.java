/*
 * Connects Prebid's bid completion to the Google Ad Manager load. The constructor captures the
 * provider, the Ad Manager request and a load target. onComplete logs the bid read from that
 * request's custom targeting and then loads, whatever the result code, so a missing bid still
 * leads to a plain Ad Manager request.
 */
package callbacks;

import android.util.Log;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.google.android.gms.ads.admanager.AdManagerInterstitialAd;

import org.prebid.mobile.OnCompleteListener;
import org.prebid.mobile.ResultCode;

import app.ads.AdNetwork;
import app.ads.AdRequest3;
import app.ads.GamInterstitialLoadCallback;
import app.ads.GoogleAdProvider2;
import app.ads.GoogleAdapter;
import app.ads.PrimaryInterstitialLoadCallback;

/**
 * End of a Prebid bid request: logs the bid found in the Ad Manager request's targeting, then
 * starts the Ad Manager load with that request. kind picks the load:
 * 6 = GoogleAdapter banner (its bannerView), 7 = GoogleAdapter interstitial,
 * 8 = GoogleAdProvider2 AdLoader (banner/native), any other = GoogleAdProvider2 interstitial.
 */
public final class PrebidRequestCallback implements OnCompleteListener {
    public final AdNetwork provider;
    public final AdRequest3 adRequest;
    public final AdManagerAdRequest gamRequest;
    /**
     * Load target whose type must match kind: null for 6, a PrimaryInterstitialLoadCallback for 7,
     * an AdLoader for 8 and a GamInterstitialLoadCallback otherwise. A mismatch fails with a
     * ClassCastException.
     */
    public final Object callback;
    public final int kind;

    public PrebidRequestCallback(GoogleAdapter adapter, AdRequest3 adRequest, AdManagerAdRequest gamRequest) {
        // Banner shortcut: kind 6 needs no callback because it loads into the adapter's own
        // bannerView.
        this(adapter, adRequest, gamRequest, null, 6);
    }

    public PrebidRequestCallback(AdNetwork provider, AdRequest3 adRequest, AdManagerAdRequest gamRequest, Object callback, int kind) {
        this.provider = provider;
        this.adRequest = adRequest;
        this.gamRequest = gamRequest;
        this.callback = callback;
        this.kind = kind;
    }

    @Override
    public void onComplete(ResultCode resultCode) {
        // The tag joins the request id and zone name, so all log lines of one request can be
        // matched.
        String tag = "DEMOADS " + adRequest.requestId + " " + adRequest.getZoneName();
        switch (kind) {
            case 6: {
                GoogleAdapter adapter = (GoogleAdapter) provider;
                // Bid info is read from gamRequest's custom targeting, the same request object
                // that is loaded next.
                GoogleAdapter.logPrebidResponse(adapter, tag, resultCode, GoogleAdapter.buildBidInfo(adapter, gamRequest.getCustomTargeting()));
                Log.d(tag, "3 gam request");
                adapter.bannerView.loadAd(gamRequest);
                break;
            }
            case 7: {
                GoogleAdapter adapter = (GoogleAdapter) provider;
                GoogleAdapter.logPrebidResponse(adapter, tag, resultCode, GoogleAdapter.buildBidInfo(adapter, gamRequest.getCustomTargeting()));
                Log.d(tag, "3 gam request");
                // The interstitial takes its context from the adapter's config; the default branch
                // takes it from the provider's ad request instead.
                AdManagerInterstitialAd.load(adapter.config.context, adapter.adUnitId, gamRequest, (PrimaryInterstitialLoadCallback) callback);
                break;
            }
            case 8: {
                GoogleAdProvider2 gp = (GoogleAdProvider2) provider;
                GoogleAdProvider2.logPrebidResponse(gp, tag, resultCode, GoogleAdProvider2.bidSummary(gp, gamRequest.getCustomTargeting()));
                Log.d(tag, "3 gam request");
                ((AdLoader) callback).loadAd(gamRequest);
                break;
            }
            default: {
                GoogleAdProvider2 gp = (GoogleAdProvider2) provider;
                GoogleAdProvider2.logPrebidResponse(gp, tag, resultCode, GoogleAdProvider2.bidSummary(gp, gamRequest.getCustomTargeting()));
                Log.d(tag, "3 gam request");
                AdManagerInterstitialAd.load(gp.adRequest.context, gp.adUnitId, gamRequest, (GamInterstitialLoadCallback) callback);
                break;
            }
        }
    }
}
