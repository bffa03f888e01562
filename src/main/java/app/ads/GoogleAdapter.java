/*
 * Connects Google Ad Manager to the AdNetwork base for app open, interstitial and banner
 * placements, optionally running a Prebid demand fetch before the Ad Manager request. parseConfig
 * fills prebidParts and contentUrl from the network's JSON. Each show call stores its AdRequest3
 * in config, which isPrebidReady, the load helpers and the size helpers then read, so a show call
 * must come first. When isPrebidReady holds, a Prebid ad unit fetches demand and passes the Ad
 * Manager request to PrebidRequestCallback; otherwise loadBanner or loadInterstitial request Ad
 * Manager directly. Full-screen ads held in fields are shown later by isPreloadable or
 * handleActivityResult.
 */
package app.ads;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;

import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.google.android.gms.ads.admanager.AdManagerAdView;
import com.google.android.gms.ads.admanager.AdManagerInterstitialAd;
import com.google.android.gms.ads.appopen.AppOpenAd;


import callbacks.PrebidRequestCallback;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;

import org.json.JSONObject;
import org.prebid.mobile.AdSize;
import org.prebid.mobile.BannerAdUnit;
import org.prebid.mobile.BannerParameters;
import org.prebid.mobile.InterstitialAdUnit;
import org.prebid.mobile.PrebidMobile;
import org.prebid.mobile.ResultCode;
import org.prebid.mobile.Signals;

public final class GoogleAdapter extends AdNetwork {
    /**
     * Null until the first show call, which makes isPrebidReady, isPreloadable and
     * handleActivityResult return false.
     */
    public AdRequest3 config;
    /**
     * Pieces of the "prebid" setting split on '|'. Index 2 is the Prebid ad unit id used by both
     * Prebid show paths.
     */
    public String[] prebidParts;
    /**
     * Page names for which loadBanner passes the tag as content URL. It is tested with
     * String.contains, so this is a substring match, not a list lookup.
     */
    public String contentUrl;

    public AdManagerAdView bannerView;
    public AdManagerInterstitialAd interstitialAd;
    public AppOpenAd appOpenAd;
    /**
     * Load moment of appOpenAd. isPreloadable compares it with the clock to reject ads four hours
     * old or older.
     */
    public Date loadTime;

    public GoogleAdapter(JSONObject o) {
        super(o);
    }

    /**
     * Destroys the banner view, if any. destroy below only pauses it, and resume restarts it.
     */
    @Override
    public final void release() {
        if (bannerView != null) bannerView.destroy();
    }

    @Override
    public final Object clone() {
        try {
            // Casts the base class copy. Any failure, including a copy that is not a
            // GoogleAdapter, is rethrown unchecked; copyNetwork below does the same.
            return (GoogleAdapter) super.copyNetwork();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public final boolean isAvailable(AdSettings settings) {
        // A null settings object, or one without a "google" key, means unavailable.
        return settings != null && settings.hasKey("google");
    }

    @Override
    public final AdNetwork copyNetwork() {
        try {
            return (GoogleAdapter) super.copyNetwork();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * The app open path never uses Prebid. It sends a plain Google request, and the tag goes to
     * AppOpenLoadCallback, which receives the result asynchronously.
     */
    @Override
    public final void onShowAd(AdRequest3 config, String tag) {
        this.config = config;
        String id = config.requestId;
        String zoneName = config.getZoneName();
        Log.d("TCCADS " + id + " " + zoneName, "1 request google (" + adUnitId + ") " + GoogleAdProvider2.adapterStatus());
        AdRequest r = new AdRequest.Builder().build();
        AppOpenAd.load(this.config.context, adUnitId, r, new AppOpenLoadCallback(this, config, tag));
    }

    @Override
    public final void showInterstitial(AdRequest3 config, String tag) {
        String id = config.requestId;
        this.config = config;

        // With Prebid ready, demand is fetched on an Ad Manager request first; otherwise the
        // direct load starts at once.
        final boolean prebidReady = isPrebidReady();
        if (prebidReady) {
            Log.d("TCCADS " + id + " " + config.getZoneName(), "1 request google-prebid (" + adUnitId + ")" + GoogleAdProvider2.adapterStatus());
            // Index 2 is present and non-empty here, because isPrebidReady checks both.
            final String prebidAdUnitId = prebidParts[2];
            Log.d("TCCADS " + id + " " + config.getZoneName(), "2 prebid request (" + prebidAdUnitId + ")");
            InterstitialAdUnit interstitialAdUnit = new InterstitialAdUnit(prebidAdUnitId, 70, 50);
            PrimaryInterstitialLoadCallback callback = new PrimaryInterstitialLoadCallback(this, tag, 0);
            AdManagerAdRequest.Builder prebidRequestBuilder = new AdManagerAdRequest.Builder();
            // Every Ad Manager request built in this class carries the same adapter_fb=2 targeting
            // pair.
            prebidRequestBuilder.addCustomTargeting("adapter_fb", "2");
            AdManagerAdRequest prebidRequest = prebidRequestBuilder.build();
            BannerParameters bannerParameters = new BannerParameters();
            // Candidate sizes come from the screen's display metrics and are copied into a fresh
            // set for the banner parameters.
            HashSet<AdSize> sizes = GoogleAdProvider2.fitPrebidSizes(config.context.getResources().getDisplayMetrics());
            bannerParameters.setAdSizes(new HashSet<>(sizes));
            interstitialAdUnit.setBannerParameters(bannerParameters);
            // fetchDemand adds its bid targeting to prebidRequest, and that same object reaches
            // the callback along with the interstitial load callback.
            interstitialAdUnit.fetchDemand(prebidRequest, new PrebidRequestCallback(this, config, prebidRequest, callback, 7));
        } else {
            Log.d("TCCADS " + id + " " + config.getZoneName(), "NO prebid request (fail check)");
            loadInterstitial(tag);
        }
    }

    /**
     * Direct Ad Manager interstitial load that reads config, so a show call must have set it
     * first. Errors while building or starting the load are logged, not rethrown.
     */
    void loadInterstitial(String tag) {
        try {
            AdManagerAdRequest.Builder dfpRequestBuilder = new AdManagerAdRequest.Builder();
            dfpRequestBuilder.addCustomTargeting("adapter_fb", "2");
            AdManagerAdRequest dfpRequest = dfpRequestBuilder.build();
            Log.d("TCCADS " + config.requestId + " " + config.getZoneName(), "1 request google-dfp (" + adUnitId + ")" + GoogleAdProvider2.adapterStatus());
            AdManagerInterstitialAd.load(config.context, adUnitId, dfpRequest, new PrimaryInterstitialLoadCallback(this, tag, 1));
        } catch (Throwable e) {
            Log.d("TCCADS " + config.requestId + " " + config.getZoneName(), "errore generico: " + e.getLocalizedMessage());
        }
    }

    @Override
    public final void parseConfig(JSONObject json) {
        // Base fields are parsed first. Any exception in the Prebid and content URL parsing is
        // swallowed, leaving fields already assigned in place.
        super.parseConfig(json);
        try {
            if (json.has("prebid") && json.getString("prebid").trim().length() > 0) {
                // The regex matches a literal '|'. For example, "acct|site|unit" yields three
                // parts with "unit" as the Prebid ad unit id, while "acct" alone yields one part
                // and is discarded below.
                prebidParts = json.getString("prebid").split("[\\|]");
                // the first two parts must be present, or Prebid stays off
                if (prebidParts.length < 2) prebidParts = null;
            }
            if (json.has("google_contenturl"))
                contentUrl = json.getString("google_contenturl");
            else contentUrl = "home, read"; // put as default
        } catch (Exception e) {
        }
    }

    @Override
    public final void destroy() {
        // Pauses rather than destroys, so resume can restart the same view.
        if (bannerView != null) bannerView.pause();
    }

    @Override
    public final ArrayList getRequiredConsents(AdSettings settings) {
        // "google" is always listed. "prebid" is added only when the settings have a prebid key
        // and parseConfig kept prebidParts.
        ArrayList list = new ArrayList<>(List.of("google"));
        if (settings != null && settings.hasKey("prebid"))
            if (prebidParts != null && prebidParts.length > 0)
                list.add("prebid");
        return list;
    }

    @Override
    public final void resume() {
        if (bannerView != null) bannerView.resume();
    }

    @Override
    public final boolean isPreloadable() {
        // Shows the stored app open ad at once when ad, config and load time are all set and the
        // ad is under four hours old. 4 * 3600000 ms is 14,400,000 ms, so an ad loaded 3 h 59 min
        // ago is shown, while one loaded exactly 4 h ago is only logged. The context must be an
        // Activity, and the stored ad stays in place after showing.
        if (appOpenAd != null && config != null && loadTime != null) {
            long n = System.currentTimeMillis();
            boolean expired = n - loadTime.getTime() >= 4 * 3600000;
            if (!expired) {
                // The callback is set before show so that events from this showing reach it.
                appOpenAd.setFullScreenContentCallback(new FullScreenCallback(this, 0));
                appOpenAd.show((Activity) config.context);
                return true;
            } else Log.w("TCCADS " + config.requestId + " " + config.getZoneName(), "4 annuncio scaduto");
        }
        return false;
    }

    @Override
    public final void showBanner(AdRequest3 config, String tag) {
        this.config = config;
        String id = config.requestId;
        String page = config.page;

        // With Prebid ready, a Prebid banner unit and an Ad Manager view are prepared and demand
        // is fetched; otherwise loadBanner requests Ad Manager directly.
        final boolean prebidReady = isPrebidReady();
        if (prebidReady) {
            try {
                Log.d("TCCADS " + id + " " + config.getZoneName(), "1 request google-prebid (" + adUnitId + ")" + GoogleAdProvider2.adapterStatus());
                String prebidAdUnitId = prebidParts[2];
                // The first size becomes the unit's primary size and the rest are added as extras;
                // size "320x50" gives primary 320x50 plus 320x100. A null size throws here, and
                // the catch below only logs it.
                ArrayList<int[]> sizes = getBannerSizes();
                Log.d("TCCADS " + id + " " + config.getZoneName(), "2 prebid request (" + prebidAdUnitId + ")");
                BannerAdUnit bannerAdUnit = new BannerAdUnit(prebidAdUnitId, sizes.get(0)[0], sizes.get(0)[1]);
                if (sizes.size() > 1) {
                    for (int i = 1; i < sizes.size(); i++) {
                        int w = sizes.get(i)[0], h = sizes.get(i)[1];
                        bannerAdUnit.addAdditionalSize(w, h);
                    }
                }
                BannerParameters bannerParameters1 = new BannerParameters();
                ArrayList signalsList = new ArrayList<>();
                // Declares MRAID 3 and OMID 1 as supported APIs for the Prebid banner.
                signalsList.add(Signals.Api.MRAID_3);
                signalsList.add(Signals.Api.OMID_1);
                bannerParameters1.setApi(signalsList);
                bannerAdUnit.setBannerParameters(bannerParameters1);
                // The view gets the Ad Manager unit, sizes and a Prebid-aware listener, but this
                // method does not call loadAd on it along this path.
                bannerView = new AdManagerAdView(config.context);
                bannerView.setAdUnitId(adUnitId);
                bannerView.setAdSizes(getAdSizes(config.adType));
                bannerView.setAdListener(new PrebidBannerAdListener(this, config, page, tag));
                AdManagerAdRequest.Builder prebidRequestBuilder = new AdManagerAdRequest.Builder();
                prebidRequestBuilder.addCustomTargeting("adapter_fb", "2");
                AdManagerAdRequest prebidRequest = prebidRequestBuilder.build();
                bannerAdUnit.fetchDemand(prebidRequest, new PrebidRequestCallback(this, config, prebidRequest));
            } catch (Throwable e) {
                Log.e("TCCADS", "Error showBanner", e);
            }
        } else {
            Log.d("TCCADS " + id + " " + config.getZoneName(), "NO prebid request (fail check)");
            loadBanner(tag);
        }
    }

    /**
     * Replaces bannerView with a new view and starts loading it. The result arrives through
     * SimpleBannerAdListener with page and tag.
     */
    void loadBanner(String tag) {
        String page = config.page;
        try {
            Log.d("TCCADS " + config.requestId + " " + config.getZoneName(), "1 request google-dfp (" + adUnitId + ")" + GoogleAdProvider2.adapterStatus());
            AdManagerAdRequest.Builder dfpRequestBuilder = new AdManagerAdRequest.Builder();
            bannerView = new AdManagerAdView(config.context);
            bannerView.setAdUnitId(adUnitId);
            bannerView.setAdSizes(getAdSizes(config.adType));
            // The tag becomes the content URL only when page and tag are present and contentUrl
            // contains the page. With the default "home, read", page "home" and tag "x" set the
            // content URL to "x", while page "video" does not.
            if (page != null && tag != null && !tag.isEmpty())
                if (contentUrl.contains(page))
                    dfpRequestBuilder.setContentUrl(tag);
            dfpRequestBuilder.addCustomTargeting("adapter_fb", "2");
            AdManagerAdRequest dfpRequest = dfpRequestBuilder.build();
            bannerView.setAdListener(new SimpleBannerAdListener(this, page, tag));
            Log.d("TCCADS " + config.requestId + " " + config.getZoneName(), "3 gam request");
            bannerView.loadAd(dfpRequest);
        } catch (Throwable e) {
            Log.d("TCCADS " + config.requestId + " " + config.getZoneName(), "errore generico: " + e.getLocalizedMessage());
        }
    }

    @Override
    public final boolean handleActivityResult(FragmentActivity activity, Intent data) {
        boolean handled = false;
        if (interstitialAd != null && config != null) {
            interstitialAd.setFullScreenContentCallback(new FullScreenIntentCallback(this, data, 1));
            interstitialAd.show(activity);
            handled = true;
        }
        return handled;
    }

    /*
     *
     * checks functions
     *
     */
    public final boolean isPrebidReady() {
        // Every condition must hold: settings with a prebid key, at least three setting parts with
        // a non-empty third, and an initialized Prebid SDK with a non-empty server account id. A
        // setting like "acct|site" survives parseConfig but fails here, so only the direct paths
        // run.
        return config != null && config.settings != null && config.settings.hasKey("prebid")
                && prebidParts != null && prebidParts.length > 2
                && PrebidMobile.isSdkInitialized()
                && !PrebidMobile.getPrebidServerAccountId().isEmpty()
                && prebidParts[2] != null && !prebidParts[2].isEmpty();
    }

    /*
     *
     * util functions
     *
     */
    public final com.google.android.gms.ads.AdSize[] getAdSizes(final String adType) {
        // Ad types other than the three cases keep this default of banner plus adaptive. A null
        // adType makes the switch throw NullPointerException.
        com.google.android.gms.ads.AdSize[] adSizes = {com.google.android.gms.ads.AdSize.BANNER, getAdaptiveSize()};
        switch (adType) {
            case "list_inline":
                // For list_inline, 320x100 maps to large banner, 300x250 to medium rectangle, and
                // any other set size to banner then adaptive. With no size the order flips to
                // adaptive first.
                if (size != null) {
                    if (size.equals("320x100")) adSizes = new com.google.android.gms.ads.AdSize[]{com.google.android.gms.ads.AdSize.LARGE_BANNER};
                    else if (size.equals("300x250"))
                        adSizes = new com.google.android.gms.ads.AdSize[]{com.google.android.gms.ads.AdSize.MEDIUM_RECTANGLE};
                    else adSizes = new com.google.android.gms.ads.AdSize[]{com.google.android.gms.ads.AdSize.BANNER, getAdaptiveSize()};
                } else adSizes = new com.google.android.gms.ads.AdSize[]{getAdaptiveSize(), com.google.android.gms.ads.AdSize.BANNER};
                break;
            case "320x50_inline":
                // Both 320x100 and 0x100 map to large banner. Because "0x100" is the receiver of
                // equals, that check also copes with a null size.
                if (size != null && size.equals("320x100")) adSizes = new com.google.android.gms.ads.AdSize[]{com.google.android.gms.ads.AdSize.LARGE_BANNER};
                else if ("0x100".equals(size)) adSizes = new com.google.android.gms.ads.AdSize[]{com.google.android.gms.ads.AdSize.LARGE_BANNER};
                else adSizes = new com.google.android.gms.ads.AdSize[]{com.google.android.gms.ads.AdSize.BANNER, getAdaptiveSize()};
                break;
            case "300x250_inline":
                // Ignores size and always asks for a medium rectangle.
                adSizes = new com.google.android.gms.ads.AdSize[]{com.google.android.gms.ads.AdSize.MEDIUM_RECTANGLE};
                break;
        }
        return adSizes;
    }

    public final com.google.android.gms.ads.AdSize getAdaptiveSize() {
        Display display = ((Activity) config.context).getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;
        // Width in dp is pixels divided by density, truncated: 1080 px at density 2.75 gives 392
        // dp. The request then uses 20 dp less, 372 dp, for the current orientation.
        int adWidth = (int) (widthPixels / density);
        return com.google.android.gms.ads.AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(config.context, adWidth - 20);
    }

    /**
     * Maps the size setting to Prebid banner sizes. "0x250" or "300x250" gives 300x250; "0x50",
     * "320x50", "0x100" or "320x100" gives 320x50 then 320x100; anything else gives a single 0x0
     * entry. The list always has at least one entry, which showBanner reads as the primary size; a
     * null size throws.
     */
    public final ArrayList<int[]> getBannerSizes() {
        ArrayList<int[]> l = new ArrayList<>();
        if (size.equals("0x250") || size.equals("300x250")) l.add(new int[]{300, 250});
        else if (size.equals("0x50") || size.equals("320x50") || size.equals("0x100") || size.equals("320x100")) {
            l.add(new int[]{320, 50});
            l.add(new int[]{320, 100});
        } else l.add(new int[]{0, 0});
        return l;
    }

    /*
     *
     * static utility functions
     *
     */
    public static String buildBidInfo(GoogleAdapter adapter, Bundle bundle) {
        // Joins whichever of the hb_bidder, hb_pb and hb_size values are present, in that order,
        // inside parentheses, e.g. "(bidderA 0.50 320x50)". Returns an empty string when none are
        // present.
        ArrayList<String> bids = new ArrayList<>();
        if (bundle.containsKey("hb_bidder")) bids.add(bundle.getString("hb_bidder"));
        if (bundle.containsKey("hb_pb")) bids.add(bundle.getString("hb_pb"));
        if (bundle.containsKey("hb_size")) bids.add(bundle.getString("hb_size"));
        return bids.isEmpty() ? "" : "(" + String.join(" ", bids) + ")";
    }

    /**
     * Chooses the log level from the Prebid result. Success with bid info logs verbose, success
     * without it warns with an "(empty targeting)" suffix, no bids warns, and every other code
     * logs an error; info must not be null.
     */
    public static void logPrebidResponse(GoogleAdapter adapter, String tag, ResultCode code, String info) {
        String message = "2 prebid response " + code + " " + info;
        if (code.equals(ResultCode.SUCCESS) && !info.isEmpty()) {
            Log.v(tag, message);
        } else if (code.equals(ResultCode.SUCCESS)) {
            Log.w(tag, message + "(empty targeting)");
        } else if (code.equals(ResultCode.NO_BIDS)) {
            Log.w(tag, message);
        } else {
            Log.e(tag, message);
        }
    }
}
