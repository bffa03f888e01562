/*
 * Prepared listener that starts playback once MediaPlayer is ready. Type 0 resumes content in the
 * video activity, and any other type starts an ad for the adapter. Both seek only when the saved
 * position is above zero, so 0 means play from the start. The ad branch also records the duration
 * and starts a single progress timer.
 */
package app.video.ima;

import android.media.MediaPlayer;
import android.util.Log;

import com.tcc.android.common.video.VideoActivity;

import java.util.Timer;

public final class MediaPreparedListener implements MediaPlayer.OnPreparedListener {

    public final int type;

    public final Object target;

    public MediaPreparedListener(Object target, int type) {
        super();
        this.type = type;
        this.target = target;
    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        switch (type) {
            case 0:
                VideoActivity activity = (VideoActivity) target;
                // savedPosition is the content position captured when IMA asked to pause for an
                // ad. For example, 42000 seeks to 42 s before start, so content resumes where the
                // ad cut in.
                if (activity.savedPosition > 0) {
                    mediaPlayer.seekTo(activity.savedPosition);
                }
                mediaPlayer.start();
                break;
            default:
                VideoAdPlayerAdapter adPlayerAdapter = (VideoAdPlayerAdapter) this.target;
                // Get the duration.
                adPlayerAdapter.adDuration = mediaPlayer.getDuration();
                if (adPlayerAdapter.savedAdPosition > 0) {
                    mediaPlayer.seekTo(adPlayerAdapter.savedAdPosition);
                }
                mediaPlayer.start();
                Log.i("TCC IMA VideoAdPlayerAdapter", "startAdTracking");
                // Start timer to update IMA SDK.
                if (adPlayerAdapter.timer == null) {
                    adPlayerAdapter.timer = new Timer();
                    adPlayerAdapter.timer.schedule(new AdProgressTask(adPlayerAdapter), 250, 250);
                }
                break;
        }
    }
}
