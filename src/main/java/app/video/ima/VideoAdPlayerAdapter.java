/*
 * Implements IMA's player interface on one VideoView. loadAd records the ad's media info, playAd
 * points the view at the ad URL and installs the ad listeners, and pause, stop and completion
 * cancel the progress timer. Every event goes to each callback IMA registered, together with the
 * last loaded adMediaInfo.
 */
package app.video.ima;

import android.media.AudioManager;
import android.net.Uri;
import android.util.Log;
import android.widget.VideoView;

import com.google.ads.interactivemedia.v3.api.player.AdMediaInfo;
import com.google.ads.interactivemedia.v3.api.player.AdPodInfo;
import com.google.ads.interactivemedia.v3.api.player.VideoAdPlayer;
import com.google.ads.interactivemedia.v3.api.player.VideoProgressUpdate;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

/**
 * Plays IMA's ad media in a VideoView of VideoActivity and reports the playback (progress,
 * end, errors, content end) to IMA's callbacks.
 */
public final class VideoAdPlayerAdapter implements VideoAdPlayer {
    public final VideoView videoPlayer;
    public final AudioManager audioManager;
    /**
     * Filled through addCallback; the error, progress and completion listeners loop over it
     * directly.
     */
    public final List<VideoAdPlayer.VideoAdPlayerCallback> callbacks = new ArrayList<>();
    /**
     * Progress timer; after stopAdTracking it is always null, because the timer is cancelled and
     * then dropped.
     */
    public Timer timer;
    /**
     * Reported unchanged as the duration in every progress update.
     */
    public int adDuration;
    /**
     * Captured on pause and reset to 0 when playback completes.
     */
    public int savedAdPosition;
    public AdMediaInfo adMediaInfo;

    public VideoAdPlayerAdapter(VideoView videoPlayer, AudioManager audioManager) {
        this.videoPlayer = videoPlayer;
        this.audioManager = audioManager;
        // Registered with kind 0; playAd replaces it with a kind 1 listener.
        videoPlayer.setOnCompletionListener(new AdPlayerCompletionListener(this, 0));
    }

    @Override
    public void addCallback(VideoAdPlayerCallback callback) { callbacks.add(callback); }

    @Override
    public void removeCallback(VideoAdPlayerCallback callback) { callbacks.remove(callback); }

    @Override
    public void loadAd(AdMediaInfo adMediaInfo, AdPodInfo adPodInfo) {
        this.adMediaInfo = adMediaInfo;
    }

    @Override
    public void playAd(AdMediaInfo adMediaInfo) {
        // Each setter replaces the view's previous listener of that type.
        videoPlayer.setVideoURI(Uri.parse(adMediaInfo.getUrl()));
        videoPlayer.setOnPreparedListener(new MediaPreparedListener(this, 1));
        videoPlayer.setOnErrorListener(new AdMediaErrorListener(this));
        videoPlayer.setOnCompletionListener(new AdPlayerCompletionListener(this, 1));
    }

    @Override
    public void pauseAd(AdMediaInfo adMediaInfo) {
        Log.i("TCC IMA VideoAdPlayerAdapter", "pauseAd");
        // The position is read before tracking stops, so it records where the ad was paused.
        savedAdPosition = videoPlayer.getCurrentPosition();
        stopAdTracking();
    }

    @Override
    public void stopAd(AdMediaInfo adMediaInfo) {
        Log.i("TCC IMA VideoAdPlayerAdapter", "stopAd");
        stopAdTracking();
    }

    @Override
    public void release() {}

    @Override
    public int getVolume() {
        // Scales the music stream volume to 0 to 100. For example, 7 of 15 gives 700 / 15 = 46.
        // The max guards against a maximum of 0.
        return audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) * 100 / Math.max(1, audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
    }

    @Override
    public VideoProgressUpdate getAdProgress() {
        long adPosition = videoPlayer.getCurrentPosition();
        return new VideoProgressUpdate(adPosition, adDuration);
    }

    /** The content video ended: IMA may play post-rolls. */
    public void onContentComplete() {
        for (VideoAdPlayer.VideoAdPlayerCallback callback : callbacks)
            callback.onContentComplete();
    }

    /** The player finished what it was playing: stop reporting progress and tell IMA the ad ended. */
    public void onPlaybackCompleted() {
        // Tracking stops and the saved position clears before IMA is told the ad ended.
        stopAdTracking();
        savedAdPosition = 0;
        for (VideoAdPlayer.VideoAdPlayerCallback callback : callbacks)
            callback.onEnded(adMediaInfo);
    }

    public void stopAdTracking() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }
}
