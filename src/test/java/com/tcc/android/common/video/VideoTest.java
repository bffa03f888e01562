/*
 * The tests start the media hub against a local content server that serves a fixture directory,
 * switch to its video tab, tap a row and build the VideoActivity from the intent the app started.
 * open wraps the activity's AdsLoader in a dynamic proxy that records every requested ad tag URL
 * in adTags before forwarding the call, so a test can tell whether a preroll was asked for. play
 * taps the play button and returns the video view's shadow, whose state shows whether the content
 * started at once. The server address reaches the app through a system property that stopServer
 * clears after each test.
 */
package com.tcc.android.common.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.TextView;

import app.media.PodcastListFragment;
import app.model.VideoItem;
import app.net.NetUtils;

import com.google.ads.interactivemedia.v3.api.AdsLoader;
import com.google.ads.interactivemedia.v3.api.AdsRequest;
import com.tcc.android.common.R;
import com.tcc.android.common.TCCApplication;
import com.tcc.android.common.media.ListGalleriesActivity;

import host.ContentServer;
import host.StartApp;

import java.io.File;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.shadows.util.DataSource;

/**
 * A row of the media hub's video tab opens VideoActivity, whose play button starts the
 * video at once, or first asks IMA for the ad configuration's preroll.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoTest {

    /**
     * Path that the video view must be given in every test, whether the video comes from the
     * fixture feed or from the article intent.
     */
    private static final String VIDEO = "http://video.fcinter1908.example/7002.mp4";

    private ContentServer server;
    /**
     * Row clicks start VideoActivity through the application, so the started intent is read from
     * the application's shadow.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /** The ad tag URLs that the activity asks IMA for. */
    private final List<String> adTags = new ArrayList<>();

    /**
     * Runs even when an assertion failed, so no later test reaches a stopped server through a
     * leftover property.
     */
    @After
    public void stopServer() {
        if (server != null)
            server.stop();
        System.clearProperty(NetUtils.SERVER_PROPERTY);
    }

    /** Starts the media hub (which also fetches the ad configuration) and shows its video tab. */
    private PodcastListFragment videoTab(String data) throws Exception {
        server = new ContentServer(new File(data));
        // Set before the hub starts, so that its feed and ad configuration requests go to this
        // server.
        System.setProperty(NetUtils.SERVER_PROPERTY, server.address());
        ListGalleriesActivity hub = (ListGalleriesActivity) StartApp.start(ListGalleriesActivity.class.getName(), "");
        // Position 2 is the video tab; settle lets its feed load before the fragment is read.
        hub.viewPager.setCurrentItem(2);
        StartApp.settle();
        return (PodcastListFragment) hub.galleryAdapter.fragments.get(2);
    }

    private VideoActivity open(Intent intent) throws Exception {
        // setup runs the lifecycle up to resume, so adsLoader already exists when it is replaced
        // below.
        VideoActivity video = Robolectric.buildActivity(VideoActivity.class, intent).setup().get();
        AdsLoader loader = video.adsLoader;
        // The proxy keeps the real loader and forwards every method to it, so listener
        // registration and the answer to a request behave as without it.
        video.adsLoader = (AdsLoader) Proxy.newProxyInstance(AdsLoader.class.getClassLoader(), new Class<?>[] {AdsLoader.class},
                (proxy, method, args) -> {
                    if (method.getName().equals("requestAds")) {
                        AdsRequest request = (AdsRequest) args[0];
                        // Every ad request must carry a content progress provider, and this check
                        // fails the test at the moment the request is made.
                        assertTrue(request.getContentProgressProvider() != null);
                        adTags.add(request.getAdTagUrl());
                    }
                    return method.invoke(loader, args);
                });
        return video;
    }

    private VideoActivity tapRow(PodcastListFragment tab, int position) throws Exception {
        // Returns null for a row that is not laid out; the click starts VideoActivity with the
        // row's extras.
        tab.recyclerView.findViewHolderForAdapterPosition(position).itemView.performClick();
        return open(shadowOf(app).getNextStartedActivity());
    }

    private static ShadowVideoView play(VideoActivity video) {
        video.findViewById(R.id.video_play).performClick();
        return shadowOf(video.videoView);
    }

    @Test
    public void videoRowPlaysTheVideoAtOnceWithoutPreroll() throws Exception {
        PodcastListFragment tab = videoTab("src/test/resources/media");
        List<String> categories = new ArrayList<>();
        for (Object item : tab.adapter.items)
            if (item instanceof VideoItem)
                categories.add(((VideoItem) item).category);
        assertEquals(List.of("Interviste", "Highlights"), categories);
        View row = tab.recyclerView.findViewHolderForAdapterPosition(1).itemView;
        // The row's label shows its category in capitals: "Highlights" becomes "HIGHLIGHTS".
        assertEquals("HIGHLIGHTS", ((TextView) row.findViewById(2131361884)).getText().toString());

        VideoActivity video = tapRow(tab, 1);
        assertEquals("Gli highlights di Inter-Genoa", ((TextView) video.findViewById(R.id.video_desc)).getText().toString());
        ShadowVideoView player = play(video);
        assertEquals(VIDEO, player.getVideoPath());
        assertEquals(ShadowVideoView.START, player.getCurrentVideoState());
        assertEquals(View.GONE, video.findViewById(R.id.video_play).getVisibility());
        // The plain fixture's ad configuration has no preroll, so IMA is never asked.
        assertTrue(adTags.isEmpty());
    }

    @Test
    public void prerollIsRequestedAndTheContentResumesAfterIt() throws Exception {
        PodcastListFragment tab = videoTab("src/test/resources/media-preroll");
        VideoActivity video = tapRow(tab, 1);
        ShadowVideoView player = play(video);
        // Opened from a row, no page URL comes with the intent, so the tag keeps its URL
        // placeholder unchanged.
        assertEquals(List.of("https://pubads.g.doubleclick.example/gampad/ads?iu=/6499/preroll&output=vast&url=%%URL%%"), adTags);
        // While the preroll is pending the content must not have started.
        assertNotEquals(ShadowVideoView.START, player.getCurrentVideoState());

        // IMA answers (the stand-in: an empty VAST, an ad error): the content is set up again and
        // starts once the platform has prepared it
        StartApp.settle();
        // After IMA answers with an ad error, the activity sets the content path on the video view
        // again.
        assertEquals(VIDEO, player.getVideoPath());
        // Registers the source with the shadow player, with a duration of 90000 ms and no
        // preparation delay, so prepare can succeed on it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(VIDEO), new ShadowMediaPlayer.MediaInfo(90000, 0));
        MediaPlayer content = new MediaPlayer();
        content.setDataSource(VIDEO);
        content.prepare();
        // Calls the listener that the activity set on the video view, as the platform does once
        // the content is prepared; that listener must start playback.
        player.getOnPreparedListener().onPrepared(content);
        assertTrue(content.isPlaying());
    }

    @Test
    public void prerollTakesThePageUrlAndIsSkippedWhenAdsAreOffOrPremium() throws Exception {
        videoTab("src/test/resources/media-preroll");
        // as the article reader starts a video of its text
        Intent fromArticle = new Intent(app, VideoActivity.class).putExtra("url_video", VIDEO)
                .putExtra("url_desc", "http://m.fcinter1908.example/news/articolo-1001/").putExtra("video_desc", "Il gol")
                .putExtra("pagina", "read").putExtra("adv", true);
        play(open(fromArticle));
        // From the article, the page URL of the url_desc extra takes the placeholder's place in
        // the tag.
        assertEquals(List.of("https://pubads.g.doubleclick.example/gampad/ads?iu=/6499/preroll&output=vast&url=http://m.fcinter1908.example/news/articolo-1001/"), adTags);

        adTags.clear();
        // A copy of the article intent with adv false plays at once and asks for no ad.
        ShadowVideoView noAds = play(open(new Intent(fromArticle).putExtra("adv", false)));
        assertEquals(ShadowVideoView.START, noAds.getCurrentVideoState());

        // Premium turns the preroll off even with adv true; adTags, cleared above, stays empty
        // through both opens.
        TCCApplication.setPremium((TCCApplication) app, true);
        ShadowVideoView premium = play(open(fromArticle));
        assertEquals(ShadowVideoView.START, premium.getCurrentVideoState());
        assertTrue(adTags.isEmpty());
    }
}
