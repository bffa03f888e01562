package app.video.ima;

import android.media.MediaPlayer;
import android.view.KeyEvent;

import com.tcc.android.common.video.VideoActivity;

/**
 * Type 0 tells the activity's content tracker that content finished; any other type does
 * nothing.
 */
public final class MediaCompletionListener implements MediaPlayer.OnCompletionListener {

  public final int type;

  public final KeyEvent.Callback target;

  public MediaCompletionListener(KeyEvent.Callback target, int type) {
    super();
    this.type = type;
    this.target = target;
  }

  @Override
  public void onCompletion(MediaPlayer mediaPlayer) {
    switch (type) {
      case 0:
        VideoActivity activity = (VideoActivity) target;
        activity.contentTracker.onContentComplete();
        break;
      default:
        break;
    }
  }
}
