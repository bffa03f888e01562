/*
 * Each run reads the adapter's current ad progress once and hands that same update, with the
 * playing ad's media info, to every callback registered on the adapter.
 */
package app.video.ima;

import com.google.ads.interactivemedia.v3.api.player.VideoAdPlayer;
import com.google.ads.interactivemedia.v3.api.player.VideoProgressUpdate;

import java.util.TimerTask;

/**
 * Runs on the Timer's thread and pushes ad progress to IMA.
 */
public final class AdProgressTask extends TimerTask {

    /**
     * Held as Object; run casts it back to VideoAdPlayerAdapter, the only type the constructor
     * accepts.
     */
    public final Object target;

    public AdProgressTask(VideoAdPlayerAdapter target) {
        super();
        this.target = target;
    }

    @Override
    public void run() {
                VideoAdPlayerAdapter adPlayerAdapter = (VideoAdPlayerAdapter) target;
                VideoProgressUpdate vpu = adPlayerAdapter.getAdProgress();
                for (VideoAdPlayer.VideoAdPlayerCallback callback : adPlayerAdapter.callbacks) {
                    callback.onAdProgress(adPlayerAdapter.adMediaInfo, vpu);
                }
    }
}
