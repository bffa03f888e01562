/*
 * Drives content playback from IMA ad events for one VideoActivity. LOADED starts the ads manager,
 * and CONTENT_PAUSE_REQUESTED saves the content position and stops the video view.
 * CONTENT_RESUME_REQUESTED resumes content, and ALL_ADS_COMPLETED destroys and clears the ads
 * manager. All other events are ignored.
 */
package app.video.ima;

import android.util.Log;

import com.google.ads.interactivemedia.v3.api.AdEvent;
import com.tcc.android.common.video.VideoActivity;

public final class VideoActivityAdEventListener implements AdEvent.AdEventListener{
    public final VideoActivity activity;

    public VideoActivityAdEventListener(VideoActivity activity){
        this.activity = activity;
    }

    @Override
    public void onAdEvent(AdEvent adEvent) {
        // AD_PROGRESS fires repeatedly during an ad, so it alone is kept out of the log.
        if (adEvent.getType() != AdEvent.AdEventType.AD_PROGRESS) {
            Log.i("TCC IMA VideoActivity", "Event: " + adEvent.getType());
        }
        switch (adEvent.getType()) {
            case LOADED:
                // Ads are ready: start ad playback.
                activity.prerollRequest.saveLastRequestTime();
                activity.adsManager.start();
                break;
            case CONTENT_PAUSE_REQUESTED:
                // Remember the content position and stop the content before the ad plays.
                Log.i("TCC IMA VideoActivity", "pauseContentForAds");
                // The position must be read before stopPlayback, which releases the player. The
                // saved value is what the content prepared-listener later seeks to.
                activity.savedPosition = activity.videoView.getCurrentPosition();
                activity.videoView.stopPlayback();
                activity.videoView.setMediaController(null);
                break;
            case CONTENT_RESUME_REQUESTED:
                VideoActivity.resumeContent(activity);
                break;
            case ALL_ADS_COMPLETED:
                // adsManager is cleared after destroy so that later code sees no active manager.
                activity.adsManager.destroy();
                activity.adsManager = null;
                break;
            default:
                break;
        }
    }
}
