/*
 * Error listener whose type code picks both the target's class and the reaction, so a mismatched
 * pair fails with ClassCastException on the first error. Type 0 logs the known error codes and
 * reports the failure to every IMA callback for the adapter's current media. Other types hand the
 * error to l9.a and return its answer.
 */
package app.video.ima;

import android.media.MediaPlayer;
import android.util.Log;

import com.google.ads.interactivemedia.v3.api.player.VideoAdPlayer;
import com.inmobi.media.l9;

public final class AdPlayerErrorListener implements MediaPlayer.OnErrorListener  {

    public final int type;

    public final Object target;

    public AdPlayerErrorListener(Object target, int type) {
        super();
        this.type = type;
        this.target = target;
    }

    @Override
    public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
        switch (type){
        case 0:
            VideoAdPlayerAdapter adPlayerAdapter = (VideoAdPlayerAdapter) this.target;
            Log.i("TCC IMA VideoAdPlayerAdapter", "notifyImaSdkAboutAdError");
            switch (what) {
                // -110 is the value of MediaPlayer.MEDIA_ERROR_TIMED_OUT. Codes other than the two
                // listed get only the generic log line above.
                case -110:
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
        default:
            l9 ln = (l9) target;
            return l9.a(ln, mediaPlayer, what, extra);
        }
    }
}
