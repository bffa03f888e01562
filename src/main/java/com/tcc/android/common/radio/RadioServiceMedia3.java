package com.tcc.android.common.radio;

import A1.S0_2;
import A1.n1_2;
import A1.o1_2;
import A1.t0_2;

import C0.t_2;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.util.Log;

import androidx.media3.exoplayer.ExoPlayer;

import app.radio.RadioInfoStore;
import app.radio.RadioSessionCallback;

import g4.D0_2;
import g4.U_2;
import g4.X_2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import r0.A_2;
import r0.B_2;
import r0.C_2;
import r0.F_2;
import r0.H_2;
import r0.I_2;
import r0.v_2;
import r0.x_2;
import r0.y_2;
import r0.z_2;

import u0.c_2;

import w0.i_2;

import y0.o_2;
import y0.w_2;

/** Media3 based radio service
 */
public class RadioServiceMedia3 extends o1_2 implements SharedPreferences.OnSharedPreferenceChangeListener {

    /**
     * Session wrapping the player; set in onCreate and cleared in onDestroy, so it is null after
     * the service is destroyed.
     */
    public t0_2 mediaSession;
    /**
     * Stream URLs still to play, taken from the head by prepareNextTrack. It may be null, and it
     * is replaced whenever the playlist preference changes.
     */
    public ArrayList<String> trackQueue;


    @Override
    public final void onCreate() {
        super.onCreate();

        // Registered before the player exists, so a playlist update can arrive while the session
        // is being set up; onSharedPreferenceChanged checks mediaSession for null.
        PreferenceManager.getDefaultSharedPreferences(this).registerOnSharedPreferenceChangeListener(this);

        trackQueue = RadioInfoStore.readPlaylist(this);

        // Build the player.
        o_2 playerBuilder = new o_2(this);
        r0.c_2 audioAttributes = r0.c_2.g;
        c_2.g(!playerBuilder.w);
        playerBuilder.i = audioAttributes;
        playerBuilder.j = true;
        c_2.g(!playerBuilder.w);
        playerBuilder.l = true;
        c_2.g(!playerBuilder.w);
        playerBuilder.k = 1;
        c_2.g(!playerBuilder.w);
        // Set last: each c_2.g call before a setting is passed !playerBuilder.w, which turns false
        // once w is true. Any new setting must go before this line.
        playerBuilder.w = true;
        w_2 player = new w_2(playerBuilder);

        // The first URL is loaded before the session is built. With an empty queue the player
        // starts with no item.
        prepareNextTrack(player);

        // Set the media library session.
        RadioSessionCallback callback = new RadioSessionCallback(this);
        Bundle sessionExtras = new Bundle();
        Bundle tokenExtras = new Bundle();
        U_2 defaultList = X_2.b;
        D0_2 emptyList = D0_2.e;
        e5.c_2 bitmapLoader = new e5.c_2(new i_2(this), 2);
        mediaSession = new t0_2(this, "", player, emptyList, emptyList, emptyList, callback, sessionExtras, tokenExtras, bitmapLoader, 1);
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
            H_2 metadataBuilder = new H_2();
            metadataBuilder.a = getString(2131952086);
            HashMap radioInfo = RadioInfoStore.readRadioInfo(this);
            // A missing subtitle becomes an empty string, never null.
            metadataBuilder.f = radioInfo.get("radio_subtitle") != null ? (String) radioInfo.get("radio_subtitle") : "";
            metadataBuilder.b = "Live streaming";
            metadataBuilder.m = Uri.parse(RadioInfoStore.readRadioIcon(this));
            I_2 metadata = new I_2(metadataBuilder);

            //The MediaItem is populated
            v_2 clippingBuilder = new v_2();
            y_2 drmBuilder = new y_2();
            List streamKeys = Collections.EMPTY_LIST;
            D0_2 subtitles = D0_2.e;
            C_2 requestMetadata = C_2.d;
            Uri uri = Uri.parse(url);
            t_2 liveBuilder = new t_2();
            liveBuilder.e = 1.02F;
            t_2 liveCopy = new A_2(liveBuilder).a();
            c_2.g(drmBuilder.b == null || drmBuilder.a != null);
            B_2 localConfig = uri != null
                    ? new B_2(uri, null, drmBuilder.a != null ? new z_2(drmBuilder) : null, null, streamKeys, null, subtitles, -9223372036854775807L)
                    : null;
            F_2 mediaItem = new F_2("", new x_2(clippingBuilder), localConfig, new A_2(liveCopy), metadata, requestMetadata);

            // Replace the player's items with the new track
            D.x_2 basePlayer = (D.x_2) player;
            basePlayer.i();
            basePlayer.w(mediaItem);

            Log.d("TCC MEDIA3 Service", "Player pronto [" + url + "]");
        }
    }

    /**
     * Every caller gets the single session built in onCreate.
     */
    @Override
    public final S0_2 f() {
        return this.mediaSession;
    }

    @Override
    public final IBinder onBind(Intent intent) {
        // A null intent gets no binder.
        if (intent == null) {
            return null;
        }
        // Only a bind with the library service action gets this binder; any other action is passed
        // to the superclass.
        if ("androidx.media3.session.MediaLibraryService".equals(intent.getAction())) {
            synchronized (a) {
                n1_2 binder = this.d;
                c_2.h(binder);
                return binder;
            }
        } else {
            return super.onBind(intent);
        }
    }

    @Override
    public final void onDestroy() {
        // The null check makes a repeated onDestroy do nothing. Clearing the field afterwards
        // stops preference callbacks from reaching the released player.
        if (mediaSession != null) {
            //Ensure stop player on destroy
            ((w_2) this.mediaSession.c()).stop();
            ((w_2) this.mediaSession.c()).release();
            this.mediaSession.d();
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
            if (this.mediaSession != null && !((D.x_2) (this.mediaSession.c())).isPlaying()) {
                // While a stream is playing the reloaded queue is only stored, and it is used by a
                // later call.
                prepareNextTrack((ExoPlayer) (this.mediaSession.c()));
            }
        }
    }

}
