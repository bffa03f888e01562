/*
 * Requests ads from the Google Mobile Ads SDK and can run a Prebid auction first. Each show method
 * stores its AdRequest3 in adRequest, builds an SDK request, and passes it to a load or Prebid
 * callback that is constructed with this provider. isPreloadable and handleActivityResult later
 * show whatever ad is held in appOpenAd or interstitialAd, using the stored adRequest for the
 * Activity and for log tags. isPrebidReady also reads adRequest, so every show method assigns that
 * field before checking. Static helpers summarise and log bids, report adapter status, turn a
 * native ad into an inflated view, and filter Prebid sizes to the screen.
 */
package app.ads;

import com.tcc.android.common.R;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Pair;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.Random;

import org.json.JSONObject;
import org.prebid.mobile.AdSize;
import org.prebid.mobile.BannerAdUnit;
import org.prebid.mobile.BannerParameters;
import org.prebid.mobile.InterstitialAdUnit;
import org.prebid.mobile.ResultCode;
import org.prebid.mobile.Signals;

import callbacks.PrebidRequestCallback;

/**
 * One provider instance holds mutable per-request state in public fields, so it serves one request
 * at a time; each show method overwrites adRequest.
 */
public final class GoogleAdProvider2 extends AdNetwork
{
    /**
     * App open ad that isPreloadable shows; showing also needs adRequest and loadTime to be
     * non-null.
     */
    public com.google.android.gms.ads.appopen.AppOpenAd appOpenAd;
    /**
     * Request from the most recent show method; its context, settings and ids feed later showing,
     * logging and isPrebidReady.
     */
    public AdRequest3 adRequest;
    /**
     * Load moment compared with the current time in isPreloadable; while it is null, nothing is
     * shown.
     */
    public Date loadTime;
    /**
     * Interstitial that handleActivityResult shows; null makes that method return false.
     */
    public com.google.android.gms.ads.admanager.AdManagerInterstitialAd interstitialAd;
    /**
     * Set to true by release; nothing in this class sets it back to false.
     */
    public boolean closed;
    /**
     * Bidding reads only index 2; any non-empty array also adds the prebid consent in
     * getRequiredConsents.
     */
    public java.lang.String[] prebidIds;

    /**
     * Passes the JSON configuration to AdNetwork, which supplies fields such as adUnitId and size
     * used below.
     */
    public GoogleAdProvider2(JSONObject config) { super(config); }
    
    /**
     * Delegates to AdNetwork.copyNetwork and casts the result; any exception, including a failed
     * cast, is rethrown unchecked.
     */
    @Override
    public AdNetwork copyNetwork() { try { return (GoogleAdProvider2)super.copyNetwork(); } catch (Exception ex) { throw new RuntimeException(ex); } }

    /**
     * Behaves exactly like copyNetwork, so a clone is the base-class copy cast to this type.
     */
    @Override
    public Object clone() { try { return (GoogleAdProvider2)super.copyNetwork(); } catch (Exception ex) { throw new RuntimeException(ex); } }
    
    /**
     * Null settings, or settings without the google key, make this network unavailable.
     */
    @Override
    public boolean isAvailable(AdSettings adSettings) { if (adSettings != null) return adSettings.hasKey("google"); return false; }

    /**
     * Example: settings with the prebid key and a three-element prebidIds give [google, prebid];
     * with prebidIds null or empty, only [google].
     */
    @Override
    public ArrayList<String> getRequiredConsents(AdSettings adSettings)
    {
        // List.of is immutable, so it is copied into an ArrayList that can still take "prebid".
        var lst = new ArrayList<String>(java.util.List.of("google"));
        if (adSettings != null && adSettings.hasKey("prebid"))
        {
            if (prebidIds != null && prebidIds.length > 0) lst.add("prebid");
        }
        return lst;
    }

    /**
     * Shows the held app open ad when all three fields are set and the ad is fresh, and returns
     * whether it was shown.
     */
    @Override
    public boolean isPreloadable() 
    {
        if (appOpenAd != null && adRequest != null && loadTime != null)
        {
            // Example: loaded at T and checked at T plus 3 hours, the gap is 10,800,000 ms and the
            // ad shows; at T plus 5 hours the gap is 18,000,000 ms and it does not.
            var now = System.currentTimeMillis();
            // a loaded app open ad is shown only within 4 hours
            if (now - loadTime.getTime() < 14400000L) 
            {
                // The callback is attached before show so that full-screen events reach this
                // provider.
                appOpenAd.setFullScreenContentCallback(new FullScreenCallback(this, 1));
                // The cast requires adRequest.context to be an Activity; any other Context throws
                // ClassCastException.
                appOpenAd.show((Activity)adRequest.context);
                return true;
            }
            // An expired ad is only logged. It stays in appOpenAd, and the method returns false.
            android.util.Log.w("TCCADS " + adRequest.requestId + " " + adRequest.getZoneName(), "4 annuncio scaduto");
        }
        return false;
    }

    /**
     * The result Intent is handed to the full-screen callback, which receives it once the
     * interstitial is dismissed or fails.
     */
    @Override
    public boolean handleActivityResult(FragmentActivity sourceActivity, Intent data) 
    {
        if (interstitialAd != null && adRequest != null) 
        {
            // The callback must be attached before show, or the first full-screen events would be
            // missed.
            interstitialAd.setFullScreenContentCallback(new FullScreenIntentCallback(this, data, 2));
            android.util.Log.d("TCCADS " + adRequest.requestId + " " + adRequest.getZoneName(), "5 display created");
            interstitialAd.show(sourceActivity);
            return true;
        }
        return false;
    }

    @Override
    public void destroy() {}
    
    @Override
    public void resume() {}
    
    /**
     * Only marks the provider as closed; destroy and resume do nothing.
     */
    @Override
    public void release() { closed = true; }

    /**
     * Loads an app open ad with a plain request; the content URL is not set on the request but is
     * passed to AppOpenLoadCallback2 together with this provider.
     */
    @Override
    public void onShowAd(AdRequest3 adRequest, String contentUrl)
    {
        // Stored first, because isPreloadable later needs this request's context to show the
        // loaded ad.
        this.adRequest = adRequest;
        String TAG = "TCCADS " + adRequest.requestId + " " + adRequest.getZoneName();
        android.util.Log.d(TAG, "1 request google (" + adUnitId + ") " + adapterStatus());
        var request = new com.google.android.gms.ads.AdRequest.Builder().build();
        com.google.android.gms.ads.appopen.AppOpenAd.load(adRequest.context, adUnitId, request, new AppOpenLoadCallback2(this, adRequest, contentUrl));
    }

    /**
     * Loads an Ad Manager interstitial, with or without a Prebid auction first, and does nothing
     * else until the callback fires.
     */
    @Override
    public void showInterstitial(AdRequest3 adRequest, String contentUrl)
    {
        this.adRequest = adRequest;
        String TAG = "TCCADS " + adRequest.requestId + " " + adRequest.getZoneName();
        android.util.Log.d(TAG, "1 request google-native (" + adUnitId + ") " + adapterStatus());
        try
        {
            var adRequestBuilder = new com.google.android.gms.ads.admanager.AdManagerAdRequest.Builder();
            // Every Ad Manager request built in this class carries the custom targeting pair
            // adapter_fb=2.
            adRequestBuilder.addCustomTargeting("adapter_fb", "2");
            var request = adRequestBuilder.build();
            // The same load callback serves both branches, so what happens after loading does not
            // depend on whether bidding ran.
            var loadCallback = new GamInterstitialLoadCallback(this, contentUrl, 1);
            var tag = "TCCADS " + adRequest.requestId + " " + adRequest.getZoneName();
            // With Prebid ready, the Ad Manager load is left to PrebidRequestCallback once bidding ends.
            // Otherwise the interstitial loads directly.
            if (isPrebidReady())
            {
                android.util.Log.d(tag, "2 prebid request");
                // Only the bidding id at index 2 is used; isPrebidReady has already confirmed it
                // exists and is non-empty.
                var adUnit = new InterstitialAdUnit(prebidIds[2]);
                var bParam = new BannerParameters();
                // Only sizes that fit the screen in dp are offered.
                var sizes = fitPrebidSizes(adRequest.context.getResources().getDisplayMetrics());
                // The fitted sizes are copied into a new set before being handed to the banner
                // parameters.
                bParam.setAdSizes(new HashSet<>(sizes));
                // Bidders are told the ad can support MRAID 3 and OMID 1.
                var api = new ArrayList<Signals.Api>();
                api.add(Signals.Api.MRAID_3);
                api.add(Signals.Api.OMID_1);
                bParam.setApi(api);
                adUnit.setBannerParameters(bParam);
                // fetchDemand adds bid targeting to the same request object, which the callback
                // then loads through Ad Manager.
                adUnit.fetchDemand(request, new PrebidRequestCallback(this, adRequest, request, loadCallback, 9));
            }
            else
            {
                android.util.Log.d(tag, "2 NO prebid request (fail check)");
                android.util.Log.d(tag, "3 gam request");
                com.google.android.gms.ads.admanager.AdManagerInterstitialAd.load(adRequest.context, adUnitId, request, loadCallback);
            }
        }
        catch (Throwable ex) { android.util.Log.e(TAG, "ERR: " + ex.getMessage()); }
    }
    
    /**
     * Builds one AdLoader that accepts either an Ad Manager banner or a native ad, then loads it
     * directly or after a Prebid auction chosen by the configured size.
     */
    @Override
    public void showBanner(AdRequest3 adRequest, String contentUrl) 
    {
        // The field is read once; the index-2 lookups below use this local value.
        var prebidIds = this.prebidIds;
        this.adRequest = adRequest;
        // The page is captured now and passed to each listener along with the request.
        var page = adRequest.page;
        try
        {
            String TAG = "TCCADS " + adRequest.requestId + " " + adRequest.getZoneName();
            android.util.Log.d(TAG, "1 request google-native (" + adUnitId + ") " + adapterStatus());
            com.google.android.gms.ads.AdSize[] adSizes;
            // This branch depends on the configured size, not on the zone. Sizes 320x100 and
            // 0x100 offer the zone size plus a standard banner.
            if ("320x100".equals(size) || "0x100".equals(size)) adSizes = new com.google.android.gms.ads.AdSize[] { toAdSize(adRequest.adType), com.google.android.gms.ads.AdSize.BANNER };
            else if (adRequest.adType.equals("320x50")) 
            {
                adSizes = new com.google.android.gms.ads.AdSize[2];
                adSizes[0] = com.google.android.gms.ads.AdSize.BANNER;
                var display = ((Activity)adRequest.context).getWindowManager().getDefaultDisplay();
                var outMetrics = new DisplayMetrics();
                display.getMetrics(outMetrics); 
                var widthPixels = outMetrics.widthPixels; 
                var dpi = outMetrics.density;
                // Example: 1080 px at density 2.75 gives 392 dp, minus 20, so the adaptive banner
                // is 372 dp wide.
                var width = (int)(widthPixels / dpi) - 20;
                adSizes[1] = com.google.android.gms.ads.AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(adRequest.context, width);
            }
            else if (!adRequest.adType.isEmpty()) adSizes = new com.google.android.gms.ads.AdSize[] { toAdSize(adRequest.adType) };
            else
            {
                // no zone: the size follows the configured ad size
                var adSize = com.google.android.gms.ads.AdSize.BANNER;
                // A null size, or one not listed, keeps the standard banner.
                if (size != null)
                {
                    switch (size)
                    {
                        case "300x250":
                        case "0x250":
                            adSize = com.google.android.gms.ads.AdSize.MEDIUM_RECTANGLE;
                            break;
                        case "320x100":
                        case "0x100":
                            adSize = com.google.android.gms.ads.AdSize.LARGE_BANNER;
                            break;
                    }
                }
                adSizes = new com.google.android.gms.ads.AdSize[] { adSize };
            }
            // The application context is used for the loader, while the listeners get the request
            // and page captured above.
            var adLoaderBuilder = new com.google.android.gms.ads.AdLoader.Builder(adRequest.context.getApplicationContext(), adUnitId).forAdManagerAdView(new BannerLoadedListener(this, adRequest, page), adSizes).withAdListener(new GamBannerAdListener(this, adRequest, contentUrl, page, 1));
            // Registering a native listener on the same builder lets the server return either
            // format for this slot.
            adLoaderBuilder.forNativeAd(new NativeLoadedListener(this, adRequest, page));

            // This choice uses the zone name, whereas the size choice above used adType; only the
            // zone 320x50 puts AdChoices at the top right.
            var adChoice = adRequest.getZoneName().equals("320x50") ? NativeAdOptions.ADCHOICES_TOP_RIGHT : NativeAdOptions.ADCHOICES_BOTTOM_LEFT;
            // Image assets come back as URLs, which inflateNativeAdView loads through Picasso, and
            // media is requested in landscape.
            var adOpt = new com.google.android.gms.ads.nativead.NativeAdOptions.Builder().setReturnUrlsForImageAssets(true).setMediaAspectRatio(NativeAdOptions.NATIVE_MEDIA_ASPECT_RATIO_LANDSCAPE).setAdChoicesPlacement(adChoice).build();
            adLoaderBuilder.withNativeAdOptions(adOpt);
            var adLoader = adLoaderBuilder.build();
            var adRequestBuilder = new com.google.android.gms.ads.admanager.AdManagerAdRequest.Builder();
            adRequestBuilder.addCustomTargeting("adapter_fb", "2");
            // The content URL is set only when it is non-null and non-empty.
            if (contentUrl != null && contentUrl.length() > 0) adRequestBuilder.setContentUrl(contentUrl);
            var request = adRequestBuilder.build();
            // Once Prebid is ready, the configured size decides the bid unit: 300x250, 320x50, or
            // 320x50 plus 320x100.
            if (!isPrebidReady())
            {
                android.util.Log.d(TAG, "2 NO prebid request (fail check)");
                android.util.Log.d(TAG, "3 gam request");
                adLoader.loadAd(request);
            }
            else if ("0x250".equals(size) || "300x250".equals(size))
            {
                var adUnit = new BannerAdUnit(prebidIds[2], 300, 250);
                android.util.Log.d(TAG, "2 prebid request");
                var bParam = new BannerParameters();
                var api = new ArrayList<Signals.Api>();
                api.add(Signals.Api.MRAID_3);
                api.add(Signals.Api.OMID_1);
                bParam.setApi(api);
                adUnit.setBannerParameters(bParam);
                // The listener receives the built adLoader and calls it with the same request
                // after bidding, so Ad Manager sees the bid targeting.
                adUnit.fetchDemand(request, new PrebidCompleteListener(this, adRequest, request, adLoader, 0));
            }
            else if ("0x50".equals(size) || "320x50".equals(size))
            {
                android.util.Log.d(TAG, "2 prebid request");
                var adUnit = new BannerAdUnit(prebidIds[2], 320, 50);
                var bParam = new BannerParameters();
                var api = new ArrayList<Signals.Api>();
                api.add(Signals.Api.MRAID_3);
                api.add(Signals.Api.OMID_1);
                bParam.setApi(api);
                adUnit.setBannerParameters(bParam);
                // The 320x50 case uses PrebidRequestCallback, while the other two sizes use
                // PrebidCompleteListener; each one gets the adLoader and the request.
                adUnit.fetchDemand(request, new PrebidRequestCallback(this, adRequest, request, adLoader, 8));
            }
            else if ("0x100".equals(size) || "320x100".equals(size))
            {
                android.util.Log.d(TAG, "2 prebid request");
                // The unit is declared as 320x50, and 320x100 is added as a second size, so both
                // heights can bid.
                var adUnit = new BannerAdUnit(prebidIds[2], 320, 50);
                adUnit.addAdditionalSize(320, 100);
                var bParam = new BannerParameters();
                var api = new ArrayList<Signals.Api>();
                api.add(Signals.Api.MRAID_3);
                api.add(Signals.Api.OMID_1);
                bParam.setApi(api);
                adUnit.setBannerParameters(bParam);
                adUnit.fetchDemand(request, new PrebidCompleteListener(this, adRequest, request, adLoader, 1));
            }
            else
            {
                // Sizes with no bid unit go straight to Ad Manager, even when Prebid is ready.
                android.util.Log.d(TAG, "2 NO prebid request");
                android.util.Log.d(TAG, "3 gam request");
                adLoader.loadAd(request);
            }
        }
        catch (Throwable ex) { android.util.Log.e("TCCADS " + adRequest.requestId + " " + adRequest.getZoneName(), "ERR: " + ex.getMessage()); }
    }

    /**
     * Joins hb_bidder, hb_pb and hb_size in that order, skipping missing keys. Example: "x",
     * "0.50" and "320x50" give "(x 0.50 320x50)", and a bundle with none of them gives "". The
     * provider argument is not read.
     */
    public static String bidSummary(GoogleAdProvider2 provider, Bundle prebidData)
    {
        var sb = new ArrayList<String>();
        if (prebidData.containsKey("hb_bidder")) sb.add(prebidData.getString("hb_bidder"));
        if (prebidData.containsKey("hb_pb")) sb.add(prebidData.getString("hb_pb"));
        if (prebidData.containsKey("hb_size")) sb.add(prebidData.getString("hb_size"));
        return sb.isEmpty() ? "" : "(" + String.join(" ", sb) + ")";
    }
    
    /**
     * Example message: "2 prebid response SUCCESS (x 0.50 320x50)". A success with bids logs at
     * verbose level, a success without bids or a NO_BIDS code logs at warn level, and any other
     * code logs at error level.
     */
    public static void logPrebidResponse(GoogleAdProvider2 provider, String prTag, ResultCode resultCode, String bidInfo)
    {
        var message = "2 prebid response " + resultCode.toString() + " " + bidInfo;
        if (resultCode.equals(ResultCode.SUCCESS)) 
        {
            if (!bidInfo.isEmpty()) android.util.Log.v(prTag, message);
            else android.util.Log.w(prTag, message + "(no bids)");
        }
        else if (resultCode.equals(ResultCode.NO_BIDS)) android.util.Log.w(prTag, message);
        else android.util.Log.e(prTag, message);
    }

    /**
     * A zone starting with "list_inline*" is treated as "list_inline". Unknown zones, and a null
     * size, give the standard banner.
     */
    public com.google.android.gms.ads.AdSize toAdSize(String zone)
    {
        // Only list_inline and 320x50_inline depend on the configured size; for 320x50_inline, a
        // 300x250 size still gives the standard banner.
        var adSize = com.google.android.gms.ads.AdSize.BANNER;
        // Example: the zone "list_inline*top" with size "0x250" becomes list_inline and yields
        // MEDIUM_RECTANGLE.
        if (zone.startsWith("list_inline*")) zone = "list_inline";
        switch (zone)
        {
            case "list_inline":
                if (size != null)
                {
                    switch(size)
                    {
                        case "0x250":
                        case "300x250":
                            adSize = com.google.android.gms.ads.AdSize.MEDIUM_RECTANGLE;
                            break;
                        case "0x100":
                        case "320x100":
                            adSize = com.google.android.gms.ads.AdSize.LARGE_BANNER;
                            break;
                    }
                }
                break;
            case "320x50_inline":
                if (size != null)
                {
                    if (size.equals("0x100")) adSize = com.google.android.gms.ads.AdSize.LARGE_BANNER;
                    else if (size.equals("320x100")) adSize = com.google.android.gms.ads.AdSize.LARGE_BANNER;
                }
                break;
            case "article_inline":
            case "300x250_inline":
                adSize = com.google.android.gms.ads.AdSize.MEDIUM_RECTANGLE;
                break;
        }
        return adSize;
    }
    
    /**
     * Each check guards the next one, so the order matters. The id used for bidding is always the
     * one at index 2 of prebidIds, and it must be non-empty.
     */
    public boolean isPrebidReady() { return adRequest != null && adRequest.settings != null && adRequest.settings.hasKey("prebid") && prebidIds != null && prebidIds.length > 2 && org.prebid.mobile.PrebidMobile.isSdkInitialized() && !org.prebid.mobile.PrebidMobile.getPrebidServerAccountId().isEmpty() && prebidIds[2] != null && !prebidIds[2].isEmpty(); }
    
    /**
     * Each adapter in the SDK's initialization status map is collected by AdapterStatusCollector,
     * and the results are joined with ", "; an empty or null map gives "".
     */
    public static String adapterStatus()
    {
        var adapters = new ArrayList<String>();
        if (com.google.android.gms.ads.MobileAds.getInitializationStatus().getAdapterStatusMap() != null) com.google.android.gms.ads.MobileAds.getInitializationStatus().getAdapterStatusMap().forEach(new AdapterStatusCollector(adapters));
        return adapters.isEmpty() ? "" : String.join(", ", adapters);
    }

    /**
     * Four exact adapter class names map to short labels; names containing MobileAds or
     * AdMobAdapter map to "Google"; any other name is returned unchanged, and null gives "".
     */
    public static String adapterDisplayName(String className)
    {
        if (className == null) return "";
        else if (className.equals("com.google.ads.mediation.facebook.FacebookMediationAdapter")) return  "Facebook";
        else if (className.equals("com.google.ads.mediation.vungle.VungleMediationAdapter")) return  "Liftoff-Vungle";
        else if (className.equals("com.google.ads.mediation.inmobi.InMobiMediationAdapter")) return  "InMobi";
        else if (className.equals("com.google.ads.mediation.ironsource.IronSourceMediationAdapter")) return  "IronSource";
        else if (className.contains("MobileAds") || className.contains("AdMobAdapter")) return  "Google";
        else return className;
    }
    
    /**
     * Inflates a layout chosen by zone name, sizes it, fills and registers the asset views, and
     * then binds the ad. It returns the inflated root, which for the general layout is the
     * LinearLayout around the NativeAdView.
     */
    public static ViewGroup inflateNativeAdView(Resources.Theme theme, String zoneName, com.google.android.gms.ads.nativead.NativeAd gamNativeAd, int imgHeight, int topmargin, Context context, ViewGroup parent)
    {
        ViewGroup vg = null;
        NativeAdView mNativeAdView = null;
        // Wrapping the context applies the given theme to everything inflated below.
        var cWrap = new ContextThemeWrapper(context, theme);
        // The adapter's display name decides whether the icon is set and whether tall layouts use
        // a MediaView.
        var admobAdapterName = adapterDisplayName(gamNativeAd.getResponseInfo().getMediationAdapterClassName());
        var inflater = (LayoutInflater)cWrap.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (zoneName.equals("320x50"))
        {
            // In the 320x50 layout the root itself is the NativeAdView, so both variables point to
            // the same view.
            var frame = inflater.inflate(R.layout.layout_native_320x50, parent, false);
            vg = (ViewGroup)frame;
            mNativeAdView = (NativeAdView)frame;
        }
        else 
        {
            // In the general layout the NativeAdView is a child with the id layout, inside a
            // LinearLayout root.
            var root = inflater.inflate(R.layout.layout_google_native, parent, false);
            var ll = (LinearLayout)root;
            var frame = ll.findViewById(R.id.layout);
            vg = (ViewGroup)root;
            mNativeAdView = (NativeAdView)frame;
            
        }
        // a non-positive size means match_parent
        if (imgHeight != 0 || topmargin != 0)
        {
            // imgHeight becomes the width argument and topmargin the height argument. Example: 0
            // and 600 give a width of MATCH_PARENT and a height of 600 px; if both are 0, the
            // params are left as inflated.
            if (imgHeight <= 0) imgHeight = ViewGroup.LayoutParams.MATCH_PARENT;
            var layoutHeight = topmargin > 0 ? topmargin : ViewGroup.LayoutParams.MATCH_PARENT;
            mNativeAdView.setLayoutParams(new LinearLayout.LayoutParams(imgHeight, layoutHeight));
        }
        var imageView = (ImageView)mNativeAdView.findViewById(R.id.image);
        var headlineView = (TextView)mNativeAdView.findViewById(R.id.ad_headline);
        var bodyView = (TextView)mNativeAdView.findViewById(R.id.ad_body);
        var callToAction = (TextView)mNativeAdView.findViewById(R.id.ad_call_to_action);
        // topmargin is in pixels and is converted to dp. Example: 825 px at density 3.3 gives 250
        // dp, which meets the tall-layout threshold below.
        var dpHeight = Math.round(topmargin / context.getResources().getDisplayMetrics().density);
        if (imageView != null)
        {
            var icon = gamNativeAd.getIcon();
            if (icon != null) 
            {
                // For a display name containing that value, the icon is neither filled nor hidden,
                // but the view is still registered as the icon view.
                if (!admobAdapterName.contains("Facebook"))
                {
                    // A ready drawable is preferred; otherwise the icon URI is loaded
                    // asynchronously with Picasso.
                    if (icon.getDrawable() != null) imageView.setImageDrawable(icon.getDrawable());
                    else if (icon.getUri() != null) Picasso.get().load(icon.getUri().toString()).into(imageView);
                }
            }
            else imageView.setVisibility(View.GONE);
            mNativeAdView.setIconView(imageView);
        }
        // tall layouts show media: a MediaView for video or non-Google adapters, otherwise a random image
        if (dpHeight >= 250 && (gamNativeAd.getMediaContent() != null && gamNativeAd.getMediaContent().hasVideoContent() || !admobAdapterName.contains("Google")))
        {
            // If the layout has no ad_media view, no media view is registered.
            var mediaView = (com.google.android.gms.ads.nativead.MediaView)mNativeAdView.findViewById(R.id.ad_media);
            if (mediaView != null) 
            {
                mNativeAdView.setMediaView(mediaView);
                mediaView.setImageScaleType(ImageView.ScaleType.CENTER_CROP);
                mediaView.setVisibility(View.VISIBLE);
            }
        }
        else if (dpHeight >= 250)
        {
            var imageView2 = (ImageView)mNativeAdView.findViewById(R.id.image_view);
            if (imageView2 != null) 
            {
                var images = gamNativeAd.getImages();
                // With an empty image list, nothing is loaded, but the view is still registered
                // and made visible.
                if (images.size() > 0) 
                {
                    // One image is picked at random on every inflation; with three images, the
                    // index is 0, 1 or 2.
                    final int item = new Random().nextInt(images.size());
                    if (images.get(item) != null && images.get(item).getUri() != null)
                    {
                        var url = images.get(item).getUri().toString();
                        Picasso.get().load(url).into(imageView2);
                    }
                }
                mNativeAdView.setImageView(imageView2);
                imageView2.setVisibility(View.VISIBLE);
            }
        }
        if (headlineView != null)
        {
            String headline = gamNativeAd.getHeadline();
            // an empty headline falls back to the advertiser
            if (headline != null && headline.equals(""))
            {
                var advertiser = gamNativeAd.getAdvertiser();
                if (advertiser != null && !advertiser.equals("")) headline = advertiser;
            }
            // A null headline is passed to setText unchanged.
            headlineView.setText(headline);
            mNativeAdView.setHeadlineView(headlineView);
        }
        if (bodyView != null)
        {
            // A null body becomes "", so the fallbacks below apply to it.
            var body2 = gamNativeAd.getBody() != null ? gamNativeAd.getBody() : "";
            // an empty body falls back to the social context, then to price and store
            if (body2 != null && body2.isEmpty())
            {
                var extra = gamNativeAd.getExtras();
                if (extra.containsKey("social_context")) body2 = (String)extra.get("social_context");
            }
            // For example, price "0.99" and store "S" give "0.99 on S"; without both the body stays empty.
            bodyView.setText(body2 != null && body2.isEmpty() && gamNativeAd.getPrice() != null && gamNativeAd.getStore() != null ? gamNativeAd.getPrice() + " on " + gamNativeAd.getStore() : body2);
            mNativeAdView.setBodyView(bodyView);
        }
        if (callToAction != null)
        {
            callToAction.setText(gamNativeAd.getCallToAction());
            mNativeAdView.setCallToActionView(callToAction);
        }
        // The ad is bound after all asset views are registered, so the SDK tracks clicks and
        // impressions on those views.
        mNativeAdView.setNativeAd(gamNativeAd);
        return vg;
    }

    // prebid sizes that fit on the screen
    public static HashSet<AdSize> fitPrebidSizes(DisplayMetrics dm)
    {
        // Nine candidate sizes in dp, including 1x1.
        ArrayList<Pair<Integer, Integer>> possibleSizes = new ArrayList<>();
        possibleSizes.add(new Pair<>(1, 1));
        possibleSizes.add(new Pair<>(300, 250));
        possibleSizes.add(new Pair<>(300, 600));
        possibleSizes.add(new Pair<>(250, 600));
        possibleSizes.add(new Pair<>(320, 640));
        possibleSizes.add(new Pair<>(640, 320));
        possibleSizes.add(new Pair<>(320, 480));
        possibleSizes.add(new Pair<>(480, 320));
        possibleSizes.add(new Pair<>(200, 600));
        // Float division converts pixels to dp. Example: 1080x2400 px at density 2.625 gives about
        // 411x914 dp, which keeps seven sizes and drops 640x320 and 480x320.
        var maxWidth = dm.widthPixels / dm.density;
        var maxHeight = dm.heightPixels / dm.density;
        
        var bParam = new org.prebid.mobile.BannerParameters();
        // A set is returned, so the sizes have no defined order.
        HashSet<AdSize> sizes = new HashSet<>();
        for (var possibleSize : possibleSizes)
        {
            if (possibleSize.first <= maxWidth && possibleSize.second <= maxHeight)
            {
                sizes.add(new AdSize(possibleSize.first, possibleSize.second));
            }
        }
        return sizes;
    }
}
