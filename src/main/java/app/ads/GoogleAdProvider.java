/*
 * An AdNetwork that serves Google Ad Manager banners and interstitials. showBanner and
 * showInterstitial each store the request config first, because the listeners,
 * handleActivityResult and getAdaptiveSize read it later. Each then starts a load whose result
 * arrives in GamBannerAdListener or GamInterstitialLoadCallback with kind 0. A loaded interstitial
 * waits in interstitialAd until handleActivityResult shows it, and FullScreenIntentCallback starts
 * the pending Intent once the ad is dismissed. The banner view is paused, resumed and destroyed
 * through destroy, resume and release.
 */
package app.ads;

import android.app.Activity;
import android.content.Intent;
import android.util.DisplayMetrics;
import android.util.Log;

import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.google.android.gms.ads.admanager.AdManagerAdView;
import com.google.android.gms.ads.admanager.AdManagerInterstitialAd;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;

public final class GoogleAdProvider extends AdNetwork {
    public AdManagerInterstitialAd interstitialAd;
    public AdManagerAdView bannerView;
    public String contentUrl;
    public AdRequest3 config;

    public GoogleAdProvider(JSONObject json) { 
    	super(json); 
    }

    @Override
    public final AdNetwork copyNetwork() {
        // Copies through super.copyNetwork and casts; any failure, including a ClassCastException,
        // is rethrown as an unchecked RuntimeException.
        try {
            return (GoogleAdProvider) super.copyNetwork();
        } catch (final Exception e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public final Object clone() {
        // Behaves like copyNetwork, so a clone goes through the same copy path.
        try {
            return (GoogleAdProvider) super.copyNetwork();
        } catch (final Exception e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public final boolean isAvailable(AdSettings settings) {
        // A null settings object counts as unavailable instead of throwing.
        return settings != null && settings.hasKey("google");
    }

    @Override
    public final ArrayList<String> getRequiredConsents(AdSettings settings) {
        // Returns a new mutable list holding only "google"; the unmodifiable view is copied back
        // into an ArrayList, so callers may change the result.
        String[] names = {"google"};
        ArrayList<String> list = new ArrayList<String>(Math.max(1, names.length));
        Collections.addAll(list, names);
        List<String> unmodifList = Collections.unmodifiableList(list);
        return new ArrayList<String>(unmodifList);
    }

    @Override
    public final void parseConfig(JSONObject json) {
        super.parseConfig(json);
        try {
            // Without google_contenturl, the list of zones that may send a content URL defaults to
            // "home, read". Exceptions are swallowed, so a bad value leaves contentUrl as it was.
            if (json.has("google_contenturl")) {
                contentUrl = json.getString("google_contenturl");
            } else {
                contentUrl = "home, read";
            }
        } catch (Exception ignored) {}
    }

    @Override
    public final void showBanner(AdRequest3 config, String contentUrl) {
        this.config = config;
        String zoneId = config.page;
        String requestId = config.requestId;

        try {
            Log.d("TCCADS " + requestId + " " + config.getZoneName(), "1 request google-dfp (" + this.adUnitId + ") " + GoogleAdProvider2.adapterStatus());
            this.bannerView = new AdManagerAdView(this.config.context);
            this.bannerView.setAdUnitId(this.adUnitId);
            this.bannerView.setAdSizes(this.buildAdSizes(this.config.getZoneName()));
            final AdManagerAdRequest.Builder builder = new AdManagerAdRequest.Builder();
            // The contentUrl parameter is the URL to send, while this.contentUrl is the configured
            // zone list. contains is a substring test, so page "home" matches "home, read". If
            // parseConfig never ran, this.contentUrl is null; the exception is then swallowed
            // below and no banner load starts.
            if ((zoneId != null) && (contentUrl != null) && (contentUrl.length() > 0) && (this.contentUrl.contains(zoneId))) {
                builder.setContentUrl(contentUrl);
            }

            final AdManagerAdRequest request = builder.build();
            // The listener receives zoneId as its adUnitId and the contentUrl parameter, which it
            // reuses for the fallback loadBanner on failure.
            bannerView.setAdListener(new GamBannerAdListener(this, config, zoneId, contentUrl, 0));
            Log.d("TCCADS " + requestId + " " + config.getZoneName(), "2 NO prebid request");
            Log.d("TCCADS " + requestId + " " + config.getZoneName(), "3 gam request");
            bannerView.loadAd(request);
        } catch (Throwable ignored) {
        }
    }

    @Override
    public final boolean handleActivityResult(FragmentActivity root, Intent intent) {
        // Returns false when no interstitial has loaded or no show call has stored a config, so
        // the caller handles the Intent itself.
        if ((this.interstitialAd == null) || (this.config == null)) return false;
        // The callback clears interstitialAd when the ad shows and starts the intent only after
        // the ad is dismissed.
        interstitialAd.setFullScreenContentCallback(new FullScreenIntentCallback(this, intent, 0));
        interstitialAd.show(root);
        return true;
    }

    @Override
    public final void showInterstitial(AdRequest3 config, String trigger) {
        this.config = config;

        try {
            Log.d("TCCADS " + this.config.requestId + " " + this.config.getZoneName(), "1 request google-dfp (" + this.adUnitId + ")" + GoogleAdProvider2.adapterStatus());
            AdManagerAdRequest request = new AdManagerAdRequest.Builder().build();
            GamInterstitialLoadCallback callback = new GamInterstitialLoadCallback(this, trigger, 0);
            Log.d("TCCADS " + this.config.requestId + " " + this.config.getZoneName(), "3 gam request");
            AdManagerInterstitialAd.load(this.config.context, this.adUnitId, request, callback);
        } catch (Throwable ignored) {
        }
    }

    /**
     * The default array is built before the switch, so getAdaptiveSize and its Activity cast run
     * for every zone name, even those that return fixed sizes.
     */
    public final AdSize[] buildAdSizes(String sizePath) {
        final AdSize[] sizes = new AdSize[2];
        final AdSize banner = AdSize.BANNER;
        sizes[0] = banner;
        sizes[1] = getAdaptiveSize();
        // Switching on a String throws NullPointerException when sizePath is null; showBanner's
        // catch swallows it.
        switch (sizePath) {
            default:
                return sizes;
            case "300x250_inline":
                return new AdSize[]{AdSize.MEDIUM_RECTANGLE,};
            case "320x50_inline":
                if ((this.size != null) && (this.size.equals("320x100"))) {
                    return new AdSize[]{AdSize.LARGE_BANNER,};
                }
                if ("0x100".equals(this.size)) {
                    return new AdSize[]{AdSize.LARGE_BANNER,};
                }
                return new AdSize[]{banner, this.getAdaptiveSize(),};
            case "list_inline":
                // A list zone with size "320x100" gets LARGE_BANNER, and one with "300x250" gets
                // MEDIUM_RECTANGLE. Any other size puts the fixed banner first, while a null size
                // puts the adaptive size first.
                if (this.size != null) {
                    if (this.size.equals("320x100")) return new AdSize[]{AdSize.LARGE_BANNER};
                    else if (this.size.equals("300x250")) return new AdSize[]{AdSize.MEDIUM_RECTANGLE};
                    else
                        return new AdSize[]{banner, this.getAdaptiveSize()};
                } else
                    return new AdSize[]{this.getAdaptiveSize(), banner};
        }
    }

    public final AdSize getAdaptiveSize() {
        // The cast requires config.context to be an Activity, and config must already have been
        // set by a show call.
        final android.view.Display display = ((Activity) this.config.context).getWindowManager().getDefaultDisplay();
        final DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        // The width in dp, less a 20 dp margin: a screen 1080 px wide at density 3.0 gives 1080 /
        // 3.0 = 360, and 360 − 20 = 340 dp.
        final int adWidth = (int) (outMetrics.widthPixels / outMetrics.density) - 20;
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this.config.context, adWidth);
    }

    @Override
    public final void destroy() {
        // destroy only pauses the view, so resume can restart it; release is what actually
        // destroys it.
        if (this.bannerView != null) this.bannerView.pause();

    }

    @Override
    public final void resume() {
        if (this.bannerView != null) this.bannerView.resume();
    }

    @Override
    public final void release() {
        if (this.bannerView != null) this.bannerView.destroy();
    }
}
