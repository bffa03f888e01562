package com.tcc.android.common.radio;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.util.Log;

import androidx.media3.common.AudioAttributes;
import androidx.media3.common.C;
import androidx.media3.common.MediaItem;
import androidx.media3.common.MediaMetadata;
import androidx.media3.datasource.DataSourceBitmapLoader;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.session.CacheBitmapLoader;
import androidx.media3.session.MediaLibraryService;
import androidx.media3.session.MediaSession;

import app.radio.RadioInfoStore;
import app.radio.RadioSessionCallback;

import java.util.ArrayList;
import java.util.HashMap;

/** Media3 based radio service
 */
public class RadioServiceMedia3 extends MediaLibraryService implements SharedPreferences.OnSharedPreferenceChangeListener {

    /**
     * Session wrapping the player; set in onCreate and cleared in onDestroy, so it is null after
     * the service is destroyed.
     */
    public MediaLibrarySession mediaSession;
    /**
     * Stream URLs still to play, taken from the head by prepareNextTrack. It may be null, and it
     * is replaced whenever the playlist preference changes.
     */
    public ArrayList<String> trackQueue;
    /**
     * The item prepareNextTrack last gave the player; it is the session callback's media item
     * list, which a controller's set-item request and getItem answer with.
     */
    public final ArrayList<MediaItem> currentItems = new ArrayList<>();


    @Override
    public final void onCreate() {
        super.onCreate();

        // Registered before the player exists, so a playlist update can arrive while the session
        // is being set up; onSharedPreferenceChanged checks mediaSession for null.
        PreferenceManager.getDefaultSharedPreferences(this).registerOnSharedPreferenceChangeListener(this);

        trackQueue = RadioInfoStore.readPlaylist(this);

        // Build the player.
        ExoPlayer.Builder playerBuilder = new ExoPlayer.Builder(this);
        AudioAttributes audioAttributes = AudioAttributes.DEFAULT;
        // Audio focus is handled, playback pauses on noisy output and a local wake lock is held.
        // Every setting must come before build().
        playerBuilder.setAudioAttributes(audioAttributes, true);
        playerBuilder.setHandleAudioBecomingNoisy(true);
        playerBuilder.setWakeMode(C.WAKE_MODE_LOCAL);
        ExoPlayer player = playerBuilder.build();

        // The first URL is loaded before the session is built. With an empty queue the player
        // starts with no item.
        prepareNextTrack(player);

        // Set the media library session.
        RadioSessionCallback callback = new RadioSessionCallback(this);
        callback.mediaItems = currentItems;
        Bundle sessionExtras = new Bundle();
        Bundle tokenExtras = new Bundle();
        CacheBitmapLoader bitmapLoader = new CacheBitmapLoader(new DataSourceBitmapLoader(this));
        mediaSession = new MediaLibrarySession.Builder(this, player, callback)
                .setId("")
                .setSessionExtras(sessionExtras)
                .setExtras(tokenExtras)
                .setBitmapLoader(bitmapLoader)
                .build();
    }

    /**
     * Removes the head of the queue and makes it the player's item, so each call uses up one URL.
     * A null or empty queue only logs a warning and leaves the player unchanged.
     */
    public final void prepareNextTrack(ExoPlayer player) {
        // Get the next track from the queue
        String url = null;
        if (this.trackQueue != null && this.trackQueue.size() > 0) {
            url = this.trackQueue.get(0);
            this.trackQueue.remove(0);
        } else {
            Log.w("TCC MEDIA3 Service", "Non ci sono tracce da riprodurre");
        }

        //Read metadata
        if (url != null) {
            //Setup title, subtitle, artist and icon
            MediaMetadata.Builder metadataBuilder = new MediaMetadata.Builder();
            metadataBuilder.setTitle(getString(2131952086));
            HashMap radioInfo = RadioInfoStore.readRadioInfo(this);
            // A missing subtitle becomes an empty string, never null.
            metadataBuilder.setSubtitle(radioInfo.get("radio_subtitle") != null ? (String) radioInfo.get("radio_subtitle") : "");
            metadataBuilder.setArtist("Live streaming");
            metadataBuilder.setArtworkUri(Uri.parse(RadioInfoStore.readRadioIcon(this)));
            MediaMetadata metadata = metadataBuilder.build();

            //The MediaItem is populated; a live stream may be played up to 1.02x to catch up
            Uri uri = Uri.parse(url);
            MediaItem.LiveConfiguration liveConfiguration = new MediaItem.LiveConfiguration.Builder()
                    .setMaxPlaybackSpeed(1.02F)
                    .build();
            MediaItem mediaItem = new MediaItem.Builder()
                    .setMediaId("")
                    .setUri(uri)
                    .setLiveConfiguration(liveConfiguration)
                    .setMediaMetadata(metadata)
                    .build();

            // Replace the player's items with the new track
            player.clearMediaItems();
            player.setMediaItem(mediaItem);
            currentItems.clear();
            currentItems.add(mediaItem);

            Log.d("TCC MEDIA3 Service", "Player pronto [" + url + "]");
        }
    }

    /**
     * Every caller gets the single session built in onCreate.
     */
    @Override
    public final MediaLibrarySession onGetSession(MediaSession.ControllerInfo controllerInfo) {
        return this.mediaSession;
    }

    @Override
    public final IBinder onBind(Intent intent) {
        // A null intent gets no binder.
        if (intent == null) {
            return null;
        }
        // A bind with the library service action gets the library's session binder; any other
        // action is passed to the superclass as well, which handles the remaining cases.
        if (MediaLibraryService.SERVICE_INTERFACE.equals(intent.getAction())) {
            return super.onBind(intent);
        } else {
            return super.onBind(intent);
        }
    }

    @Override
    public final void onDestroy() {
        // The listener registered in onCreate goes, so the destroyed service gets no callbacks.
        PreferenceManager.getDefaultSharedPreferences(this).unregisterOnSharedPreferenceChangeListener(this);
        // The null check makes a repeated onDestroy do nothing. Clearing the field afterwards
        // stops preference callbacks from reaching the released player.
        if (mediaSession != null) {
            //Ensure stop player on destroy
            this.mediaSession.getPlayer().stop();
            this.mediaSession.getPlayer().release();
            this.mediaSession.release();
            this.mediaSession = null;
        }
        super.onDestroy();
    }

    @Override
    public final void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // Only the track-updated key reloads the queue; all other keys are ignored.
        if ("tccPreferenceRadioTrackUpdated".equals(key)) {
            //The track list was updated: reload the queue
            this.trackQueue = RadioInfoStore.readPlaylist(this);

            //Set next radio track if player is not playing
            if (this.mediaSession != null && !this.mediaSession.getPlayer().isPlaying()) {
                // While a stream is playing the reloaded queue is only stored, and it is used by a
                // later call.
                prepareNextTrack((ExoPlayer) (this.mediaSession.getPlayer()));
            }
        }
    }

}
