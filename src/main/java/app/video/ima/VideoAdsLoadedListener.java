package app.video.ima;

import com.google.ads.interactivemedia.v3.api.AdsLoader;
import com.google.ads.interactivemedia.v3.api.AdsManagerLoadedEvent;
import com.google.ads.interactivemedia.v3.api.AdsRenderingSettings;
import com.google.ads.interactivemedia.v3.api.ImaSdkFactory;
import com.tcc.android.common.video.VideoActivity;

/**
 * Receives the AdsManager once the ad request resolves and stores it on the activity, so the other
 * listeners reach it through activity.adsManager.
 */
public final class VideoAdsLoadedListener implements AdsLoader.AdsLoadedListener {
    public final VideoActivity activity;

    public VideoAdsLoadedListener(VideoActivity activity){
        this.activity = activity;
    }

    @Override
    public void onAdsManagerLoaded(AdsManagerLoadedEvent adsManagerLoadedEvent) {
        // Ads were successfully loaded, so get the AdsManager instance. AdsManager has
        // events for ad playback and errors.
        activity.adsManager = adsManagerLoadedEvent.getAdsManager();
        // Attach event and error event listeners.
        activity.adsManager.addAdErrorListener(new AdErrorDiscardListener(activity));
        // Both listeners are attached before init, so events from initialisation onward reach
        // them.
        activity.adsManager.addAdEventListener(new VideoActivityAdEventListener(activity));
        AdsRenderingSettings adsRenderingSettings =
                ImaSdkFactory.getInstance().createAdsRenderingSettings();
        activity.adsManager.init(adsRenderingSettings);
    }
}
