/*
 * Drives the audio tab end to end under Robolectric. Each test serves the audio fixture directory
 * through a ContentServer, points NetUtils at it through a system property, starts the hub, taps
 * the first episode and builds AudioPlayerActivity from the intent that tap recorded. The first
 * test follows the media item from the activity's MediaController into the service's own player.
 * The second presses back, then checks that the controller is disconnected and the service player
 * is idle. stopServer clears the services, the server and the property after each test, and
 * tapFirstEpisode is the only place that sets server.
 */
package com.tcc.android.common.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.media3.common.MediaItem;
import androidx.media3.common.Player;
import androidx.media3.session.MediaController;
import androidx.recyclerview.widget.RecyclerView;

import app.media.AlbumListFragment;
import app.model.AssistItem;
import app.net.NetUtils;

import host.ContentServer;
import host.MediaServices;
import host.StartApp;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * The audio tab of the media hub lists the episodes; a tap opens AudioPlayerActivity, whose
 * media3 controller hands the episode to AudioPlayerService's player and plays it.
 */
@RunWith(RobolectricTestRunner.class)
public class AudioPlayerTest {

    /**
     * Set by tapFirstEpisode; it stays null when a test fails before the server is built, which is
     * why stopServer checks it.
     */
    private ContentServer server;

    @After
    public void stopServer() {
        // MediaServices is reached through static calls, so its state outlives a test and is torn
        // down here along with the server.
        MediaServices.destroyAll();
        if (server != null)
            server.stop();
        // Clearing the property keeps a later test from reaching a server that has already been
        // stopped.
        System.clearProperty(NetUtils.SERVER_PROPERTY);
    }

    /** Taps the first episode of the audio tab and returns the intent it starts. */
    private Intent tapFirstEpisode(List<String> titles) throws Exception {
        // The property is set before StartApp.start, so the hub's first feed loads already go to
        // this server.
        server = new ContentServer(new File("src/test/resources/audio"));
        System.setProperty(NetUtils.SERVER_PROPERTY, server.address());
        ListGalleriesActivity hub = (ListGalleriesActivity) StartApp.start(ListGalleriesActivity.class.getName(), "");

        // Page 1 of the hub's pager is the audio tab; only AssistItem entries are collected, so
        // any other kind of row the adapter holds is skipped.
        AlbumListFragment audio = (AlbumListFragment) hub.galleryAdapter.fragments.get(1);
        for (Object item : audio.adapter.items)
            if (item instanceof AssistItem)
                titles.add(((AssistItem) item).title);
        // findViewHolderForAdapterPosition returns null for a row that has not been laid out, so
        // this relies on the list being laid out once StartApp.start returns.
        RecyclerView.ViewHolder row = audio.recyclerView.findViewHolderForAdapterPosition(0);
        row.itemView.performClick();
        // The click only records the intent; each test builds the player activity from it by hand.
        return shadowOf(hub).getNextStartedActivity();
    }

    @Test
    public void episodeTapPlaysItThroughTheService() throws Exception {
        List<String> titles = new ArrayList<>();
        Intent intent = tapFirstEpisode(titles);
        assertEquals(List.of("La vigilia del derby", "Il punto sul mercato"), titles);
        assertEquals(AudioPlayerActivity.class.getName(), intent.getComponent().getClassName());

        // settle runs what setup left posted, so the controller future read below is already
        // complete.
        AudioPlayerActivity player = Robolectric.buildActivity(AudioPlayerActivity.class, intent).setup().get();
        StartApp.settle();

        assertEquals("Inter Podcast", player.getSupportActionBar().getTitle().toString());
        assertEquals("La vigilia del derby", player.getSupportActionBar().getSubtitle().toString());
        MediaController controller = player.controllerFuture.get();
        // The PlayerView shows the same MediaController rather than a player of its own.
        assertEquals(controller, player.playerView.getPlayer());
        MediaItem item = controller.getCurrentMediaItem();
        assertEquals("https://audio.example/podcast/derby.mp3", item.localConfiguration.uri.toString());
        assertEquals("La vigilia del derby", item.mediaMetadata.title.toString());
        assertEquals("Inter Podcast", item.mediaMetadata.artist.toString());

        // the service's own player got the episode and the play command
        Player servicePlayer = MediaServices.get(AudioPlayerService.class).mediaSession.getPlayer();
        assertEquals("https://audio.example/podcast/derby.mp3",
                servicePlayer.getCurrentMediaItem().localConfiguration.uri.toString());
        assertTrue(servicePlayer.getPlayWhenReady());
    }

    @Test
    public void backStopsPlaybackAndReleasesTheController() throws Exception {
        Intent intent = tapFirstEpisode(new ArrayList<>());
        // The ActivityController is kept so the activity can still be destroyed after back has
        // already released the controller.
        ActivityController<AudioPlayerActivity> screen = Robolectric.buildActivity(AudioPlayerActivity.class, intent).setup();
        StartApp.settle();
        AudioPlayerActivity player = screen.get();
        MediaController controller = player.controllerFuture.get();

        // settle after back lets the release and the stop reach the service before the checks.
        player.onBackPressed();
        StartApp.settle();

        assertFalse(controller.isConnected());
        Player servicePlayer = MediaServices.get(AudioPlayerService.class).mediaSession.getPlayer();
        // STATE_IDLE means the service player was stopped; a merely paused player would still
        // report STATE_READY.
        assertEquals(Player.STATE_IDLE, servicePlayer.getPlaybackState());
        // onDestroy releases again without failing
        screen.destroy();
    }
}
