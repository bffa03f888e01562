/*
 * Completion listener keyed by type code. Type 0 casts the target to the video activity and tells
 * its ad adapter that content has finished. Any other type passes the target and the player to
 * l9.a.
 */
package app.video.ima;

import android.media.MediaPlayer;
import android.view.KeyEvent;

import com.inmobi.media.l9;
import com.tcc.android.common.video.VideoActivity;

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
        activity.adPlayerAdapter.onContentComplete();
        break;
      default:
        l9 nativeStrandAd = (l9) target;
        l9.a(nativeStrandAd, mediaPlayer);
        break;
    }
  }
}
