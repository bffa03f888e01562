package com.tcc.android.common.media;

import app.dispatch.BitmapSpec;
import session.MediaSessionService;
import session.SessionCallback;

import android.content.Intent;
import android.os.Bundle;

import app.ads.AdManager;

import collect.ItemList;

import java.util.UUID;

import audio.AudioAttributes;

import sources.ContextFactory;

import player.ExoPlayerImpl;
import player.PlayerBuilder;

import mediautil.Assertions;

/**
 * Media session service that builds its own player and session in onCreate and releases both in
 * onDestroy.
 */
public class AudioPlayerService extends MediaSessionService {

  public BitmapSpec mediaSession;
  public String sessionId;

  @Override
  public final BitmapSpec getSession() {
    return mediaSession;
  }

  @Override
  public final void onCreate() {
    super.onCreate();

    // create a player instance
    PlayerBuilder playerBuilder = new PlayerBuilder(this);
    AudioAttributes audioAttributes = AudioAttributes.DEFAULT;
    // Every option is set behind a buildCalled check. Setting buildCalled before constructing the
    // player marks the builder as used, so later changes to it fail the check.
    Assertions.checkState(!playerBuilder.buildCalled);
    playerBuilder.audioAttributes = audioAttributes;
    playerBuilder.handleAudioFocus = true;
    Assertions.checkState(!playerBuilder.buildCalled);
    playerBuilder.handleAudioBecomingNoisy = true;
    Assertions.checkState(!playerBuilder.buildCalled);
    playerBuilder.wakeMode = 1;
    Assertions.checkState(!playerBuilder.buildCalled);
    playerBuilder.buildCalled = true;
    ExoPlayerImpl player = new ExoPlayerImpl(playerBuilder);

    // A random UUID gives each service instance its own session id.
    sessionId = UUID.randomUUID().toString();

    SessionCallback sessionCallback = new SessionCallback();
    Bundle bundle = new Bundle();
    Bundle extras = new Bundle();
    mediaSession = new BitmapSpec(this, sessionId,
        player,
        ItemList.EMPTY,
        ItemList.EMPTY,
        ItemList.EMPTY,
        sessionCallback,
        bundle,
        extras,
        new AdManager(new ContextFactory(this), 2),
        0);
  }

  @Override
  public final void onTaskRemoved(Intent rootIntent) {
    // Removing the app's task stops the service, which then runs onDestroy and releases the player
    // and session.
    stopSelf();
  }

  @Override
  public final void onDestroy() {
    ((ExoPlayerImpl)mediaSession.getPlayer()).release();
    // The player is released before the session. The field is nulled afterwards, so getSession
    // returns null from then on.
    mediaSession.release();
    mediaSession = null;

    super.onDestroy();
  }
}
