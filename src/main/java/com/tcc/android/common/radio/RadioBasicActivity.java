/*
 * Base activity for radio screens that control playback in RadioServiceMedia3 through a Media3
 * MediaController. onStart connects to the service's session asynchronously. Once connected, it
 * stores the controller in player, attaches a PlayerEventListener, and calls updatePlayerStatus,
 * which drives the animated indicator and the status text. The play, pause and stop handlers act
 * only after connection. The last playback state survives recreation through the saved bundle and
 * is reapplied in onResume. Subclasses must set their content view before calling onCreate.
 */
package com.tcc.android.common.radio;

import androidx.core.content.res.ResourcesCompat;
import androidx.media3.common.Player;
import androidx.media3.session.MediaController;
import androidx.media3.session.SessionToken;

import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.MoreExecutors;

import android.content.ComponentName;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tcc.android.common.R;
import com.tcc.android.common.TCCActionBarActivity;

import app.net.NetUtils;

import app.radio.PlayerEventListener;

public class RadioBasicActivity extends TCCActionBarActivity {

	  /**
	   * Sentinel for "no state yet"; Media3 player states start at 1, so 0 never clashes with
	   * them, and onResume skips updating while this holds.
	   */
	  public static final int INITIAL_STATUS = 0;
      public ListenableFuture<MediaController> controllerFuture;
      public MediaController player;
      public PlayerEventListener playerListener;
	  public ImageView playIndicator;
      public TextView statusText;
      /**
       * Last value passed to updatePlayerStatus; -1 marks a communication error.
       */
      public int lastPlayerStatus = INITIAL_STATUS;
	
	  @Override
	  public final void onConfigurationChanged(Configuration newConfig) {
		  super.onConfigurationChanged(newConfig);
		  
		  Log.i("Acme MEDIA3 Activity", "onConfigurationChanged");

	  }	  


	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (savedInstanceState != null) {
			// Restores the state saved in onSaveInstanceState so onResume can redraw the indicator
			// and text before the controller reconnects.
			lastPlayerStatus = savedInstanceState.getInt("last_player_status", INITIAL_STATUS);
		}	
		
		
        int h =  getResources().getDimensionPixelSize(R.dimen.logo_habit);
        
		//prendiamo il logo
		Drawable myImg = ResourcesCompat.getDrawable(getResources(), R.drawable.logo_top, null);
        
        if(myImg !=null){
            Bitmap originaleImg = ((BitmapDrawable)myImg).getBitmap();            
            Bitmap logo_ridimensionato = NetUtils.scaleBitmap(originaleImg, h, h);
        
    		setToolbarIcon(new BitmapDrawable(getResources(), logo_ridimensionato));
        }		
		
		
	    // Init the buttons
        playIndicator = findViewById(R.id.playIndicator);

        // The background is an animation that starts running below; the indicator's visibility
        // alone then decides whether it shows.
        playIndicator.setBackgroundResource(R.drawable.animazione_radio);

        ImageView playImageView = findViewById(R.id.imageviewplay);
        ImageView stopImageView = findViewById(R.id.imageviewstop);
        ImageView pauseImageView = findViewById(R.id.imageviewpause);

        if(playIndicator !=null){
            // The cast requires animazione_radio to be an animation-list drawable.
            AnimationDrawable frameAnimation =
                    (AnimationDrawable) playIndicator.getBackground();
               if(frameAnimation != null)
               frameAnimation.start();
        }		
		
		this.statusText = findViewById(R.id.status);
		
		Log.d("Acme MEDIA3 Activity","onCreate");
	}


	@Override
    public final void onDestroy() {
		Log.d("Acme MEDIA3 Activity","onDestroy");
        // releaseFuture releases the controller whether or not it has finished connecting.
        if (this.controllerFuture != null) {
            // Rilascio il controller
            MediaController.releaseFuture(this.controllerFuture);
        }

        if (this.player != null) {
        	this.player.release();
        	updatePlayerStatus(this.player.getPlaybackState());
        }
        
        super.onDestroy();
	}	

	
	@Override
	public void onResume() {
		super.onResume();
		// With no recorded state, the views keep their layout defaults until the controller
		// connects.
		if (lastPlayerStatus != INITIAL_STATUS)
			updatePlayerStatus(lastPlayerStatus);
		
		Log.d("Acme MEDIA3 Activity","onResume [" + lastPlayerStatus + "]");

        NetUtils.trackScreen(this, "Radio", getResources().getString(R.string.label_radio));
			
	}
	
	@Override
	public final void onSaveInstanceState(Bundle outState) {
	    super.onSaveInstanceState(outState);
	    outState.putInt("last_player_status", lastPlayerStatus);
	    Log.d("Acme MEDIA3 Activity","onSaveInstanceState");
	}	
	

	@Override
	public final void onStart() {
	    super.onStart();
		Log.d("Acme MEDIA3 Activity","onStart");
       
        // Identifies the media session exposed by RadioServiceMedia3.
        SessionToken token = new SessionToken(this, new ComponentName(this, RadioServiceMedia3.class));
        // Each onStart builds a new controller and releases the one of the previous start. Its
        // future is kept, so onDestroy can release it; this.player is assigned once the controller
        // has connected.
        if (this.controllerFuture != null) {
            MediaController.releaseFuture(this.controllerFuture);
        }
        ListenableFuture<MediaController> future = new MediaController.Builder(this, token).buildAsync();
        this.controllerFuture = future;
        // With directExecutor the callback runs on the thread that completes the future, and get()
        // returns at once because the future is done; a failed or cancelled connection is only
        // logged, and player keeps its previous value.
        this.controllerFuture.addListener(() -> {
            try {
                this.player = future.get();
                this.playerListener = new PlayerEventListener(this);
                this.player.addListener(this.playerListener);
                updatePlayerStatus(this.player.getPlaybackState());
            } catch (Exception e) {
                Log.w("Acme MEDIA3 Activity", "Controller non disponibile " + e);
            }
        }, MoreExecutors.directExecutor());
	}

	@Override
	public final void onStop() {
		Log.d("Acme MEDIA3 Activity","onStop");
	    super.onStop();
	}

	
	/**
	 * The play, pause and stop handlers take a View so they can serve as click callbacks, and they
	 * only log while no controller is connected.
	 */
	public void playPlayer(View v) {
			if (this.player != null) {
				Log.d("Acme MEDIA3 Activity","Start button");
				this.player.play();
			} else 
			{
				Log.d("Acme MEDIA3 Activity","Start non disponibile");
			}
	}	
	
	
	public void pausePlayer(View v) {
		if (this.player != null) {
			Log.d("Acme MEDIA3 Activity","Pause button");
			this.player.pause();
		} else {
			Log.d("Acme MEDIA3 Activity","Pause non disponibile");
		}

	}
	
	public void stopPlayer(View v) {
		if ( this.player != null ) {
			Log.d("Acme MEDIA3 Activity","Stop button");
			this.player.stop();
        } else {
        	Log.d("Acme MEDIA3 Activity","Stop non disponibile");
        }
	}

	/**
	 * The indicator shows only for STATE_READY while the controller reports it is playing; for
	 * example, READY while paused hides it. Any other state also hides it.
	 */
	public final void updatePlayerStatus(int playbackState) {
	    
	    // L'indicatore e' visibile solo quando il player e' pronto e in riproduzione
	    if (playIndicator != null) {
		    if (playbackState == Player.STATE_READY)
		    	if (player != null && player.isPlaying())
		    		playIndicator.setVisibility(View.VISIBLE);
		    	else
		    		playIndicator.setVisibility(View.GONE);
		    else
		    	playIndicator.setVisibility(View.GONE);
	    }
	    
	    String msgStatus = "Player status ["+ playbackState +"] ";
	    
	    if (statusText != null) {
	    	switch (playbackState) {
		      // When the previous state was -1, the idle, ready and ended cases leave the error
		      // text in place.
		      case Player.STATE_IDLE:
			      if (lastPlayerStatus != -1)
			    	  statusText.setText("");
			      msgStatus += "idle (inattivo)";
			      break;
		      case Player.STATE_BUFFERING:
		    	  statusText.setText("Buffering...");
			      msgStatus += "buffering";
			      break;
		      case Player.STATE_READY:
			      if (lastPlayerStatus != -1)
			    	  statusText.setText("");		    	  
			      msgStatus += "ready (pronto)";
			      break;
		      case Player.STATE_ENDED:
			      if (lastPlayerStatus != -1)
			    	  statusText.setText("");
			      msgStatus += "ended (terminato)";
			      break;
		      // -1 is not a player state and is handled here as an error code.
		      case -1: // errore
		    	  statusText.setText(getResources().getString(R.string.label_communication_error));
			      msgStatus += "error";		    	  
			      break;
			  // Any unrecognised value shows the label_youtube_broken text.
			  default:
		    	  statusText.setText(getResources().getString(R.string.label_youtube_broken));		  
				  msgStatus += "unknow";
				  break;
	    	}
	    }
	    
	    Log.d("Acme MEDIA3 Activity",msgStatus);
	    // Stored last, so the cases above compare against the previous state.
	    this.lastPlayerStatus = playbackState;
		
	}
}
