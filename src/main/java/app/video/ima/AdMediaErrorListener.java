package app.video.ima;

import android.media.MediaPlayer;
import android.util.Log;

import com.google.ads.interactivemedia.v3.api.player.VideoAdPlayer;

/**
 * Reports MediaPlayer errors of the ad being played to every IMA callback.
 */
public final class AdMediaErrorListener implements MediaPlayer.OnErrorListener  {

    public final Object target;

    public AdMediaErrorListener(Object target) {
        super();
        this.target = target;
    }

    @Override
    public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
            VideoAdPlayerAdapter adPlayerAdapter = (VideoAdPlayerAdapter) this.target;
            Log.i("TCC IMA VideoAdPlayerAdapter", "notifyImaSdkAboutAdError");
            switch (what) {
                // Only timeout (-110) and unsupported media get their own log line; every code is
                // still reported to IMA below.
                case MediaPlayer.MEDIA_ERROR_TIMED_OUT:
                    Log.e("TCC IMA VideoAdPlayerAdapter", "notifyImaSdkAboutAdError: MEDIA_ERROR_TIMED_OUT");
                    break;
                case MediaPlayer.MEDIA_ERROR_UNSUPPORTED:
                    Log.e("TCC IMA VideoAdPlayerAdapter", "notifyImaSdkAboutAdError: MEDIA_ERROR_UNSUPPORTED");
                    break;
            }
            // Send the error event to IMA SDK.
            for (VideoAdPlayer.VideoAdPlayerCallback callback : adPlayerAdapter.callbacks){
              callback.onError(adPlayerAdapter.adMediaInfo);
            }
            // Return true to indicate that the error was handled.
            return true;
    }
}
