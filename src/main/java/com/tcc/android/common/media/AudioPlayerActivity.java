package com.tcc.android.common.media;

import session.MediaSessionImpl;
import session.PlaybackPlayer;
import session.SessionBuilder;
import app.dispatch.SessionTask;

import listener.Callbacks;

import compat.ResourcesCompat;

import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.MenuItem;

import androidx.media3.ui.PlayerView;

import com.tcc.android.common.R;
import com.tcc.android.common.TCCActionBarActivity;

import app.ads.AdManager;

import app.net.NetUtils;

import async.DirectExecutor;

import app.media.ArtworkLoadTask;

import mediautil.Utils;

import sources.ContextFactory;

/**
 * Plays one audio item whose URL, background image, artist and title arrive as intent extras.
 */
public class AudioPlayerActivity extends TCCActionBarActivity {

  public String mediaUrl;
  public String backgroundImageUrl;
  public String artistInfo;
  public String titleInfo;
  public MediaSessionImpl mediaSession;
  public PlaybackPlayer player;

  public PlayerView playerView;

  /**
   * Playback is released before back navigation completes, so audio does not outlive the screen.
   */
  @Override
  public final void onBackPressed() {
    releasePlayer();

    super.onBackPressed();
  }

  @Override
  public final void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.common_audio_player_activity);

    initLayout(savedInstanceState);

    int defaultArtworkId = R.drawable.ic_default_artwork;

    Intent intent = getIntent();
    mediaUrl = intent.getStringExtra("urlMedia");
    backgroundImageUrl = intent.getStringExtra("urlBackgroundImg");
    artistInfo = intent.getStringExtra("artistInfo");
    titleInfo = intent.getStringExtra("titleInfo");
    setToolbarTitle(artistInfo);
    setToolbarSubtitle(titleInfo);

    int width = getResources().getDimensionPixelSize(R.dimen.audio_player_artwork_dimension);
    // The artwork is square: its height equals the width read from the dimension resource.
    int height = width;

    Drawable defaultArtwork =
        ResourcesCompat.getDrawable(getResources(), defaultArtworkId, null);
    if (defaultArtwork != null) {
      // The default artwork must be a BitmapDrawable, or this cast throws ClassCastException.
      Bitmap bitmap = ((BitmapDrawable) defaultArtwork).getBitmap();
      bitmap = NetUtils.scaleBitmap(bitmap, width, height);
      setToolbarIcon(new BitmapDrawable(getResources(), bitmap));
    }

    playerView = findViewById(R.id.player_view);

    new ArtworkLoadTask(this).execute(backgroundImageUrl);

    // create a media session and a player
    SessionBuilder sessionBuilder =
        new SessionBuilder(this, new ComponentName(this, AudioPlayerService.class));
    Bundle bundle = Bundle.EMPTY;
    Callbacks sessionCallbackImpl = new Callbacks(1);
    Looper looper = Utils.getCurrentOrMainLooper();
    PlaybackPlayer playbackPlayer = new PlaybackPlayer(looper);

    // The extra AdManager is built only for a legacy session; otherwise null is passed.
    AdManager adManager2 =
        sessionBuilder.impl.isLegacySession()
            ? new AdManager(new ContextFactory(this), 2)
            : null;
    MediaSessionImpl sessionImpl = new MediaSessionImpl(this, sessionBuilder, bundle, sessionCallbackImpl,
            looper, playbackPlayer, adManager2);

    // The session task goes to a handler on the same looper the player was built with.
    Handler handler = new Handler(looper);
    Utils.postOrRun(handler, new SessionTask(playbackPlayer, sessionImpl, 0));
    // Kept in a field so releasePlayer can release it later.
    player = playbackPlayer;

    player.addListener(new com.vungle.ads.internal.n(this, 6), DirectExecutor.INSTANCE);
  }

  @Override
  public final void onNewIntent(Intent intent) {
    super.onNewIntent(intent);

    // Only the media URL is refreshed here, from key "mUrlMedia"; the toolbar text and the running
    // player stay as they are.
    Bundle bundle = intent.getExtras();
    if (bundle != null) {
      mediaUrl = bundle.getString("mUrlMedia");
    }
  }

  @Override
  public final boolean onOptionsItemSelected(MenuItem item) {
    // Up navigation releases playback before the superclass handles the item.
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
   * Reached from back, up and onDestroy, so it can run more than once. Only mediaSession is set to
   * null after release, which limits that part to a single run.
   */
  public final void releasePlayer() {
    if (playerView != null && playerView.getPlayer() != null) {
      playerView.getPlayer().stop();
      playerView.getPlayer().release();
    }

    if (player != null) {
      MediaSessionImpl.releaseFuture(player);
    }

    if (mediaSession != null) {
      mediaSession.stop();
      mediaSession.release();
      mediaSession = null;
    }
  }
}
