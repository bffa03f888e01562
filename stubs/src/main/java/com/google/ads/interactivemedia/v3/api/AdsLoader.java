// Stand-in for the Google IMA SDK (com.google.ads.interactivemedia.v3:interactivemedia 3.28.1, whose AAR Maven Central does not serve): only the members the app calls.
// It loads no ads: requestAds reports an empty-VAST AdErrorEvent to the loader's error listeners, posted on the main looper.
package com.google.ads.interactivemedia.v3.api;

public interface AdsLoader {
    void requestAds(AdsRequest request);
    void contentComplete();
    void release();
    void addAdsLoadedListener(AdsLoadedListener listener);
    void addAdErrorListener(AdErrorEvent.AdErrorListener listener);

    interface AdsLoadedListener {
        void onAdsManagerLoaded(AdsManagerLoadedEvent event);
    }
}
