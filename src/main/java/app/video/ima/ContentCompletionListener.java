package app.video.ima;

import android.media.MediaPlayer;
import android.view.KeyEvent;

import com.tcc.android.common.video.VideoActivity;

/**
 * Tells the activity's content tracker that the content finished: the app role (type 0) of the
 * R8-merged MediaCompletionListener, moved here as it stands.
 */
public final class ContentCompletionListener implements MediaPlayer.OnCompletionListener {

  public final KeyEvent.Callback target;

  public ContentCompletionListener(KeyEvent.Callback target) {
    super();
    this.target = target;
  }

  @Override
  public void onCompletion(MediaPlayer mediaPlayer) {
        VideoActivity activity = (VideoActivity) target;
        activity.contentTracker.onContentComplete();
  }
}
