// Stand-in for Google Mobile Ads SDK (com.google.android.gms:play-services-ads) (not served whole by the Maven registry): only the members the app calls.
// Every load answers as the network would with a blank placeholder ad (a solid box with the word "Ad"), through the app's callback posted on the main looper.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.admanager.AdManagerAdView;
import com.google.android.gms.ads.formats.OnAdManagerAdViewLoadedListener;
import com.google.android.gms.ads.nativead.MediaContent;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;

import java.util.Collections;
import java.util.List;

public final class AdLoader {
    private final Builder builder;

    private AdLoader(Builder builder) {
        this.builder = builder;
    }

    /**
     * A loader that takes native ads hears a placeholder native ad (headline "Ad"); one that takes
     * only Ad Manager banners hears a banner view showing the placeholder.
     */
    public void loadAd(AdRequest request) {
        if (builder.nativeListener != null) {
            final NativeAd.OnNativeAdLoadedListener listener = builder.nativeListener;
            new Handler(Looper.getMainLooper()).post(() -> listener.onNativeAdLoaded(new PlaceholderNativeAd()));
        } else if (builder.bannerListener != null) {
            final AdManagerAdView view = new AdManagerAdView(builder.context);
            view.setAdUnitId(builder.adUnitId);
            view.setAdSizes(builder.bannerSizes);
            view.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() { builder.bannerListener.onAdManagerAdViewLoaded(view); }
            });
            view.loadAd(null);
        }
    }

    public boolean isLoading() { return false; }

    public static final class Builder {
        private final Context context;
        private final String adUnitId;
        private OnAdManagerAdViewLoadedListener bannerListener;
        private AdSize[] bannerSizes;
        private NativeAd.OnNativeAdLoadedListener nativeListener;

        public Builder(Context context, String adUnitId) {
            this.context = context;
            this.adUnitId = adUnitId;
        }

        public Builder forAdManagerAdView(OnAdManagerAdViewLoadedListener listener, AdSize... sizes) {
            this.bannerListener = listener;
            this.bannerSizes = sizes;
            return this;
        }

        public Builder forNativeAd(NativeAd.OnNativeAdLoadedListener listener) {
            this.nativeListener = listener;
            return this;
        }

        public Builder withNativeAdOptions(NativeAdOptions options) { return this; }

        /** No load fails here, so the ad listener hears nothing. */
        public Builder withAdListener(AdListener listener) { return this; }

        public AdLoader build() { return new AdLoader(this); }
    }

    /** The placeholder native ad: the headline "Ad" and no other asset. */
    private static final class PlaceholderNativeAd extends NativeAd {
        @Override public String getHeadline() { return "Ad"; }
        @Override public String getBody() { return null; }
        @Override public String getCallToAction() { return null; }
        @Override public String getAdvertiser() { return null; }
        @Override public String getPrice() { return null; }
        @Override public String getStore() { return null; }
        @Override public Image getIcon() { return null; }
        @Override public List<Image> getImages() { return Collections.emptyList(); }
        @Override public MediaContent getMediaContent() { return null; }
        @Override public Bundle getExtras() { return new Bundle(); }
        @Override public ResponseInfo getResponseInfo() { return new ResponseInfo(); }
        @Override public void destroy() {}
    }
}
