package com.tcc.android.common.media;

import android.content.Intent;
import android.os.Bundle;

import androidx.media3.common.AudioAttributes;
import androidx.media3.common.C;
import androidx.media3.datasource.DataSourceBitmapLoader;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.session.CacheBitmapLoader;
import androidx.media3.session.MediaSession;
import androidx.media3.session.MediaSessionService;

import java.util.UUID;

/**
 * Media session service that builds its own player and session in onCreate and releases both in
 * onDestroy.
 */
public class AudioPlayerService extends MediaSessionService {

  public MediaSession mediaSession;
  public String sessionId;

  @Override
  public final MediaSession onGetSession(MediaSession.ControllerInfo controllerInfo) {
    return mediaSession;
  }

  @Override
  public final void onCreate() {
    super.onCreate();

    // create a player instance
    ExoPlayer.Builder playerBuilder = new ExoPlayer.Builder(this);
    AudioAttributes audioAttributes = AudioAttributes.DEFAULT;
    // Audio focus is handled, playback pauses when the output becomes noisy, and a local wake lock
    // keeps the CPU up while playing.
    playerBuilder.setAudioAttributes(audioAttributes, true);
    playerBuilder.setHandleAudioBecomingNoisy(true);
    playerBuilder.setWakeMode(C.WAKE_MODE_LOCAL);
    ExoPlayer player = playerBuilder.build();

    // A random UUID gives each service instance its own session id.
    sessionId = UUID.randomUUID().toString();

    MediaSession.Callback sessionCallback = new MediaSession.Callback() {};
    Bundle tokenExtras = new Bundle();
    Bundle sessionExtras = new Bundle();
    mediaSession = new MediaSession.Builder(this, player)
        .setId(sessionId)
        .setCallback(sessionCallback)
        .setExtras(tokenExtras)
        .setSessionExtras(sessionExtras)
        .setBitmapLoader(new CacheBitmapLoader(new DataSourceBitmapLoader(this)))
        .build();
  }

  @Override
  public final void onTaskRemoved(Intent rootIntent) {
    // Removing the app's task stops the service, which then runs onDestroy and releases the player
    // and session.
    stopSelf();
  }

  @Override
  public final void onDestroy() {
    mediaSession.getPlayer().release();
    // The player is released before the session. The field is nulled afterwards, so onGetSession
    // returns null from then on.
    mediaSession.release();
    mediaSession = null;

    super.onDestroy();
  }
}
