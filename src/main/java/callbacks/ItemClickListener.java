package callbacks;

import com.google.ads.interactivemedia.v3.api.player.ContentProgressProvider;
import com.google.ads.interactivemedia.v3.api.player.VideoProgressUpdate;
import com.tcc.android.common.video.VideoActivity;

/**
 * Content progress of the VideoActivity's video for IMA (ad breaks are timed on it). Before the
 * content has a duration, or while an ad plays, progress is not ready.
 */
public final class ItemClickListener implements ContentProgressProvider {
    public final VideoActivity activity;
    public final int kind;

    public ItemClickListener(VideoActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public VideoProgressUpdate getContentProgress() {
        if (activity.adsManager != null || activity.videoView.getDuration() <= 0)
            return VideoProgressUpdate.VIDEO_TIME_NOT_READY;
        return new VideoProgressUpdate(activity.videoView.getCurrentPosition(), activity.videoView.getDuration());
    }
}
