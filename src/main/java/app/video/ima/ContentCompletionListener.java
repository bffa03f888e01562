/*
 * Passes the end of the content video to the activity's ad player adapter, so IMA's callbacks
 * learn that the content finished.
 */
package app.video.ima;

import android.media.MediaPlayer;
import android.view.KeyEvent;

import com.tcc.android.common.video.VideoActivity;

/**
 * Tells the activity's ad player that the content finished.
 */
public final class ContentCompletionListener implements MediaPlayer.OnCompletionListener {

  public final KeyEvent.Callback target;

  public ContentCompletionListener(KeyEvent.Callback target) {
    super();
    this.target = target;
  }

  @Override
  public void onCompletion(MediaPlayer mediaPlayer) {
        // target must be a VideoActivity; any other callback fails here with a ClassCastException.
        VideoActivity activity = (VideoActivity) target;
        activity.adPlayerAdapter.onContentComplete();
  }
}
