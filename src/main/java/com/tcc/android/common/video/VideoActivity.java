/*
 * Plays one content video and prepares an IMA preroll around it. onCreate reads the extras, sets
 * up the content VideoView with its media controller and prepared/completion listeners, then
 * builds the IMA side: a second VideoView wrapped in a VideoAdPlayerAdapter, an ad display
 * container over it, and an AdsLoader with an error logger and a loaded listener. Playback starts
 * only from the play button. resumeContent re-attaches the content after the ads, onPause keeps
 * the content position, and onDestroy releases the IMA objects. The public fields are the state
 * that the listener classes share with the activity.
 */
package com.tcc.android.common.video;

import android.content.Context;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.ads.interactivemedia.v3.api.AdDisplayContainer;
import com.google.ads.interactivemedia.v3.api.AdsLoader;
import com.google.ads.interactivemedia.v3.api.AdsManager;
import com.google.ads.interactivemedia.v3.api.ImaSdkFactory;
import com.tcc.android.common.R;

import app.ads.AdRequest3;
import app.video.ima.ContentCompletionListener;
import app.video.ima.MediaPreparedListener;
import app.video.ima.VideoActivityAdErrorLogger;
import app.video.ima.VideoAdPlayerAdapter;
import app.video.ima.VideoAdsLoadedListener;
import app.video.ima.PrerollClickListener;

/**
 * Plays one video (extra "url_video") with an IMA preroll from the ad configuration's "preroll"
 * zone when "adv" is true. Extras: "url_desc" page URL (the tag's %%URL%%), "video_desc" caption,
 * "pagina" page name for the zone's page filters.
 */
public class VideoActivity extends AppCompatActivity {
    public VideoView videoView;
    public String videoPath;
    public boolean adsEnabled;
    public String page;
    public String pageUrl;
    public AdRequest3 prerollRequest;
    public ImaSdkFactory imaSdkFactory;
    public AdsLoader adsLoader;
    public AdsManager adsManager;
    public int savedPosition;
    public VideoAdPlayerAdapter adPlayerAdapter;
    public MediaController mediaController;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video);

        // A missing extra leaves the string fields null, and a missing "adv" leaves adsEnabled
        // false, so no preroll is asked for.
        videoPath = getIntent().getStringExtra("url_video");
        pageUrl = getIntent().getStringExtra("url_desc");
        page = getIntent().getStringExtra("pagina");
        adsEnabled = getIntent().getBooleanExtra("adv", false);
        TextView description = findViewById(R.id.video_desc);
        description.setText(getIntent().getStringExtra("video_desc"));

        videoView = findViewById(R.id.video_player);
        mediaController = new MediaController(this);
        mediaController.setAnchorView(videoView);
        videoView.setMediaController(mediaController);
        // resumeContent installs the same prepared and completion listeners, so the content is
        // wired the same way before and after the ads.
        videoView.setOnPreparedListener(new MediaPreparedListener(this, 0));
        videoView.setOnCompletionListener(new ContentCompletionListener(this));

        // IMA plays the ad media in its own player over the content
        ViewGroup adContainer = findViewById(R.id.video_ad_container);
        VideoView adPlayer = findViewById(R.id.video_ad_player);
        // Ads play in their own VideoView, so the content player keeps its path and position while
        // an ad runs.
        adPlayerAdapter = new VideoAdPlayerAdapter(adPlayer, (AudioManager) getSystemService(Context.AUDIO_SERVICE));
        imaSdkFactory = ImaSdkFactory.getInstance();
        AdDisplayContainer adDisplayContainer = ImaSdkFactory.createAdDisplayContainer(adContainer, adPlayerAdapter);
        adsLoader = imaSdkFactory.createAdsLoader(this, imaSdkFactory.createImaSdkSettings(), adDisplayContainer);
        // Both listeners are added before any ad request can be made from the play button, so
        // every load result and error reaches the activity.
        adsLoader.addAdErrorListener(new VideoActivityAdErrorLogger(this));
        adsLoader.addAdsLoadedListener(new VideoAdsLoadedListener(this));

        View play = findViewById(R.id.video_play);
        // The click listener holds the activity and reaches its public fields.
        play.setOnClickListener(new PrerollClickListener(this));
    }

    /**
     * Back to the content after the ads (or an ad error): the content restarts where it paused.
     */
    public static void resumeContent(VideoActivity activity) {
        // Setting the path again reloads the content, which the controller and listeners then
        // serve again. The method is static and takes the activity, so the listener classes can
        // call it.
        activity.videoView.setVideoPath(activity.videoPath);
        activity.videoView.setMediaController(activity.mediaController);
        activity.videoView.setOnPreparedListener(new MediaPreparedListener(activity, 0));
        activity.videoView.setOnCompletionListener(new ContentCompletionListener(activity));
    }

    @Override
    protected void onPause() {
        // The position is kept only while no ads manager exists and the content is playing.
        // Otherwise savedPosition keeps its earlier value.
        if (adsManager == null && videoView.isPlaying())
            savedPosition = videoView.getCurrentPosition();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // The manager is destroyed first and nulled, so onPause no longer treats the screen as
        // under ad control.
        if (adsManager != null) {
            adsManager.destroy();
            adsManager = null;
        }
        if (adsLoader != null)
            adsLoader.release();
        // adPlayerAdapter is created unconditionally in onCreate, so it is set here.
        adPlayerAdapter.stopAdTracking();
        super.onDestroy();
    }
}
