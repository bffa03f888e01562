// Stand-in for the Google IMA SDK (com.google.ads.interactivemedia.v3:interactivemedia 3.28.1, whose AAR Maven Central does not serve): only the members the app calls.
// It loads no ads: requestAds reports an empty-VAST AdErrorEvent to the loader's error listeners, posted on the main looper.
package com.google.ads.interactivemedia.v3.api;

public interface AdsManager {
    void init(AdsRenderingSettings settings);
    void start();
    void destroy();
    void discardAdBreak();
    Ad getCurrentAd();
    void addAdErrorListener(AdErrorEvent.AdErrorListener listener);
    void addAdEventListener(AdEvent.AdEventListener listener);
}
