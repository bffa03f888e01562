/*
 * Background service that plays the first stream URL from the stored playlist with ExoPlayer once
 * audio focus is granted. It reports each player state change over a local broadcast. Each start
 * command requests focus again and replaces any existing player, and the first one also schedules
 * a LiveIdListener every 10 seconds. When the player becomes ready, the service creates a
 * notification channel and goes into the foreground with a notification that opens RadioActivity.
 * Focus changes resume, pause, duck or stop playback. onDestroy stops the scheduler, abandons
 * focus, releases the player and broadcasts "-2".
 */
package com.tcc.android.common.radio;

import billing.task.LiveIdListener;

import notify.BitmapTarget;

import compat.PermissionChecker;

import resource.ResourceCache;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.net.Uri;
import android.os.IBinder;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;

import com.tcc.android.common.R;

import java.util.ArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import app.radio.RadioBinder;
import app.radio.RadioInfoStore;

public class RadioService extends Service implements Player.EventListener, AudioManager.OnAudioFocusChangeListener {

    /**
     * The same binder is returned to every client in onBind.
     */
    public final RadioBinder binder = new RadioBinder();
    public SimpleExoPlayer player;
    /**
     * Last state reported to onPlayerStateChanged, idle until the first report.
     */
    public int playbackState = Player.STATE_IDLE; 
    public LocalBroadcastManager broadcastManager;
    public ScheduledExecutorService scheduler;

    public AudioManager audioManager;
    /**
     * Stream URLs read again from RadioInfoStore on each start that gets focus; the entry at index
     * 0 is played and removed from this in-memory list.
     */
    public ArrayList playlist;
    public int flag = 0;

    @Override
    public final void onCreate() {
        super.onCreate();
        broadcastManager = LocalBroadcastManager.getInstance(this);
        //ottengo l'audio manager
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
    }
    
    @Override
    public final void onDestroy() {
        if (scheduler != null) {
            scheduler.shutdownNow();
        }
        
        // Releases the focus requested in onStartCommand, so the focus callback no longer fires
        // for this service.
        audioManager.abandonAudioFocus(this);
        
        if (player != null) {
        player.stop();
        player.release();
        // "-2" is sent only here, after release, so receivers can tell it apart from the numeric
        // state codes sent by onPlayerStateChanged.
        Intent intent = new Intent("com.tcc.android.tmw.SERIVE_RESULT");
        intent.putExtra("com.tcc.android.tmw.SERIVE_MESSAGE", "-2");
        broadcastManager.sendBroadcast(intent);
        }
    }    

    @Override
    public final int onStartCommand(Intent intent, int flags, int startId) {
        int result = audioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC,
                AudioManager.AUDIOFOCUS_GAIN);
        
        String userAgent;
        // setto l'agent
        userAgent = "Android (" + getResources().getString(R.string.user_agent_name) + ")";
        
        // If focus is denied nothing is played, but the periodic task below is still set up.
        if (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
        
        playlist = RadioInfoStore.readPlaylist(getApplicationContext());
        
        int playlistLength = playlist.size();
        // An empty playlist leaves any current player untouched and starts nothing.
        if (playlistLength > 0) {
            String urlStream = (String) playlist.get(0);
            playlist.remove(0);
            DefaultDataSourceFactory dataSourceFactory = 
                    new DefaultDataSourceFactory(getApplicationContext(),
                            Util.getUserAgent(getApplicationContext(), userAgent));
            // The user agent combines the fixed "Android (...)" string with the app details that
            // Util.getUserAgent adds.
            ProgressiveMediaSource mediaSource = new ProgressiveMediaSource.Factory(dataSourceFactory).createMediaSource(Uri.parse(urlStream)); 

            // A later start command replaces the player: the previous one stops and is released.
            if (player != null) {
                player.stop();
                player.release();
            }
            // The new player is built after the old one is stopped and released, so only one plays
            // at a time.
            player = new SimpleExoPlayer.Builder(this)
                       .setTrackSelector(new DefaultTrackSelector(this))
                       .build();
            
            player.addListener(this);
            
            player.prepare(mediaSource);
          
            // Playback starts by itself as soon as enough data is buffered.
            player.setPlayWhenReady(true);                       
            
        }
        }
 
        // task periodico ogni 10 secondi
        if (scheduler == null) {
            // Created only on the first start command; later starts reuse it, so a single
            // LiveIdListener runs every 10 seconds from time zero until onDestroy.
            scheduler = Executors.newSingleThreadScheduledExecutor();
            scheduler.scheduleAtFixedRate(new LiveIdListener(this, 22), 0, 10, TimeUnit.SECONDS);
        }
       
        return super.onStartCommand(intent, flags, startId);
    }
    
    @Override
    public final IBinder onBind(Intent intent) {      
        return binder;
    }

    @Override
    public final void onAudioFocusChange(int focusChange) {
        // GAIN restores playback and full volume after a transient loss or ducking. A permanent
        // LOSS stops the whole service, which leads to onDestroy.
        switch (focusChange) {
            case AudioManager.AUDIOFOCUS_GAIN:
            	if (player != null) {
            		player.setPlayWhenReady(true);
            		player.setVolume(1.0f); 
            	}
                break;
                
            case AudioManager.AUDIOFOCUS_LOSS:
                stopSelf();
                break;
                
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
            	if (player != null) player.setPlayWhenReady(false);
                break;
                
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
            	// Ducking halves the volume to 0.5, and the next GAIN resets it to 1.0.
            	if (player != null) player.setVolume(0.5f); // Abbassa il volume
                break;
        }
        
      
    }
    
   
    /**
     * The remaining Player.EventListener callbacks are left empty; only state changes are acted
     * on.
     */
    @Override
    public final void onLoadingChanged(boolean isLoading) {
       
    }

    @Override
	public final void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
		
	}
    
    @Override
    public final void onPlayerStateChanged(boolean playWhenReady, int state) {
       
    	this.playbackState = state;
    	
    	 Intent intent = new Intent("com.tcc.android.tmw.SERIVE_RESULT");
         // Every state change is broadcast as its number in decimal, for example "3" for ready.
         intent.putExtra("com.tcc.android.tmw.SERIVE_MESSAGE", String.valueOf(state));
         broadcastManager.sendBroadcast(intent); 	
        
    	// The notification is rebuilt each time the state becomes READY; startForeground with the
    	// same id 9999 replaces the earlier one.
    	if (this.playbackState == Player.STATE_READY) {
            // Crea la notifica di stazione in riproduzione
            
            Resources res = getResources();
            Drawable myImg = ResourceCache.getDrawable(res, R.drawable.logo_top, null);
            int iconId = R.drawable.ic_notification_radio;
    	   // "rbn" gets its own icon, and "radio" or any other type keeps the default radio icon.
    	   if (getResources().getString(R.string.label_type).equals("rbn"))
    		   iconId = R.drawable.ic_notification_rbn;
    	   if (getResources().getString(R.string.label_type).equals("radio"))
    		   iconId = R.drawable.ic_notification_radio;
    	
           if(myImg !=null){
                // The cast requires logo_top to be a bitmap drawable, and the notification is
                // skipped when the drawable is null.
                Bitmap originaleImg = ((BitmapDrawable)myImg).getBitmap();  
                String NOTIFICATION_CHANNEL_ID = "radio-streaming";

                String description = getString(R.string.label_radio);
                String name =  getString(R.string.app_namenospace) + " Streaming";
                // Creating a channel whose id already exists only updates its name and
                // description.
                NotificationChannel channel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, name, NotificationManager.IMPORTANCE_DEFAULT);
                channel.setDescription(description);
                // No sound, so state changes never make the notification audible.
                channel.setSound(null, null);
                
                NotificationManager notificationManager = getSystemService(NotificationManager.class);
                notificationManager.createNotificationChannel(channel);
    	        
                Intent notificationIntent = new Intent(this, RadioActivity.class);
                // FLAG_IMMUTABLE is required by recent Android releases for pending intents;
                // FLAG_UPDATE_CURRENT reuses an existing one with the new intent's extras.
                PendingIntent pendingIntent = PendingIntent.getActivity(this,
                        0, notificationIntent,
                        PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
                
                BitmapTarget notifyCompatBuilder = new BitmapTarget(this, NOTIFICATION_CHANNEL_ID);

                notifyCompatBuilder.notification.icon = iconId;
                notifyCompatBuilder.priority = 0;
                notifyCompatBuilder.color = PermissionChecker.getColor(getApplicationContext(), R.color.secondary);
                notifyCompatBuilder.setLargeIcon(originaleImg);  
                // A when of 0 carries no post time.
                notifyCompatBuilder.notification.when = 0;
                notifyCompatBuilder.contentTitle = BitmapTarget.limitLength(getResources().getString(R.string.label_radio));
                notifyCompatBuilder.contentIntent = pendingIntent;

                startForeground(9999,  notifyCompatBuilder.build() );
        
        }
        }
    }

    @Override
    public final void onRepeatModeChanged(int repeatMode) {
 
    }

    @Override
    public final void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {
	
    }

    @Override
    public final void onPositionDiscontinuity(int reason) {
      
    }

    @Override
    public final void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {
       
    }

    

	@Override
	public final void onSeekProcessed() {		
		
	}


	

   
}
