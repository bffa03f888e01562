/*
 * Plays one audio stream named in the launching intent through a Media3 MediaController connected
 * to AudioPlayerService's session. onCreate reads the media URL, artwork URL, artist and title
 * extras, shows artist and title in the toolbar with a scaled default icon, and starts an artwork
 * load. It then builds the controller asynchronously; when the future completes, the listener
 * stores the controller, binds it to the PlayerView, and prepares and plays a single MediaItem.
 * Back, up and onDestroy all route through releasePlayer, which stops and releases the view's
 * player and the controller.
 */
package com.tcc.android.common.media;

import androidx.core.content.res.ResourcesCompat;

import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;

import androidx.media3.common.MediaItem;
import androidx.media3.common.MediaMetadata;
import androidx.media3.session.MediaController;
import androidx.media3.session.SessionToken;
import androidx.media3.ui.PlayerView;

import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.MoreExecutors;

import com.tcc.android.common.R;
import com.tcc.android.common.TCCActionBarActivity;

import app.net.NetUtils;

import app.media.ArtworkLoadTask;

public class AudioPlayerActivity extends TCCActionBarActivity {

  public String mediaUrl;
  public String backgroundImageUrl;
  public String artistInfo;
  public String titleInfo;
  public MediaController controller;
  public ListenableFuture<MediaController> controllerFuture;

  public PlayerView playerView;

  @Override
  public final void onBackPressed() {
    releasePlayer();

    super.onBackPressed();
  }

  @Override
  public final void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.common_audio_player_activity);

    initToolbar(savedInstanceState);

    int defaultArtworkId = R.drawable.ic_default_artwork;

    Intent intent = getIntent();
    mediaUrl = intent.getStringExtra("urlMedia");
    backgroundImageUrl = intent.getStringExtra("urlBackgroundImg");
    artistInfo = intent.getStringExtra("artistInfo");
    titleInfo = intent.getStringExtra("titleInfo");
    setToolbarTitle(artistInfo);
    setToolbarSubtitle(titleInfo);

    int width = getResources().getDimensionPixelSize(R.dimen.audio_player_artwork_dimension);
    // The icon is square: both sides use the same pixel dimension.
    int height = width;

    Drawable defaultArtwork =
        ResourcesCompat.getDrawable(getResources(), defaultArtworkId, null);
    if (defaultArtwork != null) {
      // The default artwork's bitmap is scaled to width by height before it becomes the toolbar
      // icon.
      Bitmap bitmap = ((BitmapDrawable) defaultArtwork).getBitmap();
      bitmap = NetUtils.scaleBitmap(bitmap, width, height);
      setToolbarIcon(new BitmapDrawable(getResources(), bitmap));
    }

    playerView = findViewById(R.id.player_view);

    // The artwork URL is loaded here separately, whether or not the controller ever connects.
    new ArtworkLoadTask(this).execute(backgroundImageUrl);

    // create a controller connected to the service's media session and player
    SessionToken sessionToken =
        new SessionToken(this, new ComponentName(this, AudioPlayerService.class));
    // buildAsync returns at once, so the controller field stays null until the listener below has
    // run.
    controllerFuture = new MediaController.Builder(this, sessionToken).buildAsync();

    // Once connected, the controller drives the player view and plays the item of the intent.
    controllerFuture.addListener(() -> {
      try {
        // get does not wait, because the listener only runs once the future is done. A failed
        // connection throws here, is only logged, and leaves nothing playing.
        MediaController controller = controllerFuture.get();
        this.controller = controller;
        playerView.setPlayer(controller);
        // A null artwork URL leaves the artwork URI unset instead of parsing null.
        MediaMetadata metadata = new MediaMetadata.Builder()
            .setArtist(artistInfo)
            .setTitle(titleInfo)
            .setArtworkUri(backgroundImageUrl != null ? Uri.parse(backgroundImageUrl) : null)
            .build();
        controller.setMediaItem(new MediaItem.Builder()
            .setUri(mediaUrl)
            .setMediaMetadata(metadata)
            .build());
        // The single item is prepared and then started, so playback begins as soon as loading
        // finishes.
        controller.prepare();
        controller.play();
      } catch (Exception e) {
        Log.w("MediaApp", "Player non disponibile " + e);
      }
    }, MoreExecutors.directExecutor());
  }

  @Override
  public final void onNewIntent(Intent intent) {
    super.onNewIntent(intent);

    // Only the media URL is refreshed here, from the same key onCreate reads; the toolbar text and
    // the running player stay as they are.
    Bundle bundle = intent.getExtras();
    if (bundle != null) {
      mediaUrl = bundle.getString("urlMedia");
    }
  }

  @Override
  public final boolean onOptionsItemSelected(MenuItem item) {
    // Only the home/up item releases the player, and every item still reaches the base class.
    if (item.getItemId() == android.R.id.home) {
      releasePlayer();
    }

    return super.onOptionsItemSelected(item);
  }

  @Override
  public final void onDestroy() {
    releasePlayer();

    super.onDestroy();
  }

  /**
   * Reached from back, up and onDestroy, so it can run more than once. Only controller is set to
   * null after release, which limits that part to a single run.
   */
  public final void releasePlayer() {
    // Once connected, the view's player is the same controller object, so this branch and the
    // controller branch below act on one player.
    if (playerView != null && playerView.getPlayer() != null) {
      playerView.getPlayer().stop();
      playerView.getPlayer().release();
    }

    if (controllerFuture != null) {
      // releaseFuture cancels a connection that is still pending or releases the controller it
      // produced.
      MediaController.releaseFuture(controllerFuture);
    }

    if (controller != null) {
      controller.stop();
      controller.release();
      controller = null;
    }
  }
}
