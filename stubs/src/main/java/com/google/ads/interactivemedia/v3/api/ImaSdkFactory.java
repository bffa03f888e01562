// Stand-in for the Google IMA SDK (com.google.ads.interactivemedia.v3:interactivemedia 3.28.1, whose AAR Maven Central does not serve): only the members the app calls.
// It loads no ads: requestAds reports an empty-VAST AdErrorEvent to the loader's error listeners, posted on the main looper.
package com.google.ads.interactivemedia.v3.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import com.google.ads.interactivemedia.v3.api.player.ContentProgressProvider;
import com.google.ads.interactivemedia.v3.api.player.VideoAdPlayer;

import java.util.ArrayList;
import java.util.List;

public final class ImaSdkFactory {
    /** The SDK's AdErrorCode VAST_EMPTY_RESPONSE. */
    private static final int VAST_EMPTY_RESPONSE = 1009;

    private static final ImaSdkFactory INSTANCE = new ImaSdkFactory();

    private ImaSdkFactory() {}

    public static ImaSdkFactory getInstance() { return INSTANCE; }

    public ImaSdkSettings createImaSdkSettings() { return new ImaSdkSettings() {}; }

    public AdsRenderingSettings createAdsRenderingSettings() { return new AdsRenderingSettings() {}; }

    public static AdDisplayContainer createAdDisplayContainer(ViewGroup container, VideoAdPlayer player) {
        return new AdDisplayContainer() {
            @Override public ViewGroup getAdContainer() { return container; }
            @Override public VideoAdPlayer getPlayer() { return player; }
        };
    }

    public AdsRequest createAdsRequest() {
        return new AdsRequest() {
            private String adTagUrl;
            private ContentProgressProvider provider;

            @Override public void setAdTagUrl(String url) { adTagUrl = url; }
            @Override public String getAdTagUrl() { return adTagUrl; }
            @Override public void setContentProgressProvider(ContentProgressProvider p) { provider = p; }
            @Override public ContentProgressProvider getContentProgressProvider() { return provider; }
        };
    }

    /**
     * The context, settings and display container are ignored and the loader never fetches the ad
     * tag, whereas the IMA SDK requests the tag's VAST over the network.
     */
    public AdsLoader createAdsLoader(Context context, ImaSdkSettings settings, AdDisplayContainer container) {
        return new Loader();
    }

    private static final class Loader implements AdsLoader {
        private final List<AdErrorEvent.AdErrorListener> errorListeners = new ArrayList<>();

        /** Fetches no VAST: the error listeners hear an empty response. */
        @Override
        public void requestAds(AdsRequest request) {
            final AdError error = new AdError(AdError.AdErrorType.LOAD, VAST_EMPTY_RESPONSE,
                    "No ads VAST response (IMA stand-in): " + request.getAdTagUrl());
            final AdErrorEvent event = new AdErrorEvent() {
                @Override public AdError getError() { return error; }
                @Override public Object getUserRequestContext() { return null; }
            };
            new Handler(Looper.getMainLooper()).post(() -> {
                for (AdErrorEvent.AdErrorListener l : new ArrayList<>(errorListeners))
                    l.onAdError(event);
            });
        }

        @Override public void contentComplete() {}
        @Override public void release() { errorListeners.clear(); }
        /**
         * The listener is dropped, so onAdsManagerLoaded never fires in this stub, unlike the IMA
         * SDK, which calls it once an ads manager has loaded.
         */
        @Override public void addAdsLoadedListener(AdsLoadedListener listener) {}
        @Override public void addAdErrorListener(AdErrorEvent.AdErrorListener listener) { errorListeners.add(listener); }
    }
}
