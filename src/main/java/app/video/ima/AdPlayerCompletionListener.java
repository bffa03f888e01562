/*
 * Completion listener whose type code picks the reaction. Type 0 forwards to the adapter's
 * onPlaybackCompleted. Any other value treats the finished media as an ad: it zeroes the saved ad
 * position and tells each registered IMA callback that the ad ended.
 */
package app.video.ima;

import android.media.MediaPlayer;
import android.util.Log;

import com.google.ads.interactivemedia.v3.api.player.VideoAdPlayer;

public final class AdPlayerCompletionListener implements MediaPlayer.OnCompletionListener {

  public final int type;

  public final VideoAdPlayerAdapter target;

  public AdPlayerCompletionListener(VideoAdPlayerAdapter target, int type) {
    super();
    this.type = type;
    this.target = target;
  }

  @Override
  public void onCompletion(MediaPlayer mediaPlayer) {
    switch (type) {
      case 0:
        this.target.onPlaybackCompleted();
        break;
      default:
        // Reset save ad position.
        VideoAdPlayerAdapter adPlayerAdapter = this.target;
        // Zeroing matters because the ad prepared-listener seeks to savedAdPosition whenever it is
        // above 0, so a stale value would start the next ad part way in.
        adPlayerAdapter.savedAdPosition = 0;
        Log.i("TCC IMA VideoAdPlayerAdapter", "notifyImaSdkAboutAdEnded");
        adPlayerAdapter.savedAdPosition = 0;
        // Call SDK to notify ad has ended.
        for (VideoAdPlayer.VideoAdPlayerCallback callback : adPlayerAdapter.callbacks) {
          callback.onEnded(adPlayerAdapter.adMediaInfo);
        }
        break;
    }
  }
}
