// Stand-in for the Google IMA SDK (com.google.ads.interactivemedia.v3:interactivemedia 3.28.1, whose AAR Maven Central does not serve): only the members the app calls.
// It loads no ads: requestAds reports an empty-VAST AdErrorEvent to the loader's error listeners, posted on the main looper.
package com.google.ads.interactivemedia.v3.api;

public interface AdEvent {
    AdEventType getType();
    Ad getAd();

    enum AdEventType {
        ALL_ADS_COMPLETED, AD_PROGRESS, CLICKED, COMPLETED, CONTENT_PAUSE_REQUESTED, CONTENT_RESUME_REQUESTED,
        LOADED, PAUSED, RESUMED, SKIPPED, STARTED, TAPPED, FIRST_QUARTILE, MIDPOINT, THIRD_QUARTILE, LOG
    }

    interface AdEventListener {
        void onAdEvent(AdEvent adEvent);
    }
}
