/*
 * Runs the radio screens against a local ContentServer and the RadioServiceMedia3 session kept by
 * MediaServices. The tests check today's schedule, playback through the service's player, the
 * controller kept across leaving the screen, programme pages with podcast episodes, the brand
 * screen and a late schedule load. start builds a temporary copy of the radio resources with
 * schedule.xml placed under today's request and the brand prefetch request, points NetUtils at it
 * and launches the activity. stopServer destroys the services and stops the server after each
 * test, so no player or session carries over.
 */
package com.tcc.android.common.radio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.media3.common.MediaItem;
import androidx.media3.common.Player;
import androidx.media3.session.MediaController;
import androidx.media3.session.SessionToken;

import app.model.AssistItem;
import app.net.NetUtils;
import app.radio.ProgramItem;
import app.radio.ProgramListFragment;
import app.radio.RadioListFragment;

import com.tcc.android.common.R;
import com.tcc.android.common.media.AudioPlayerActivity;

import host.ContentServer;
import host.MediaServices;
import host.StartApp;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The radio shows today's schedule, and its play / pause / stop buttons drive the player
 * of RadioServiceMedia3 on the stream of the playlist that today's schedule stored; a programme
 * with a podcast shows its episodes.
 */
@RunWith(RobolectricTestRunner.class)
public class RadioTest {

    /**
     * The stream every test expects the service's player to end up on, as set by the playlist in
     * the schedule.
     */
    private static final String STREAM = "https://stream.radio.example/live.mp3";

    private ContentServer server;

    @After
    public void stopServer() {
        // Services go first so no player or session outlives the test; server stays null when
        // start failed before creating it.
        MediaServices.destroyAll();
        if (server != null)
            server.stop();
        System.clearProperty(NetUtils.SERVER_PROPERTY);
    }

    /**
     * Serves src/test/resources/radio with its schedule.xml as today's schedule (g=1 Monday .. 7
     * Sunday) and as the brand screen's prefetch (host label_type, type label_radioid, g=1).
     */
    private <T> T start(Class<T> activity) throws Exception {
        // Each test gets a fresh copy, since the name of the schedule file depends on the weekday
        // the test runs.
        Path data = Files.createTempDirectory("radio");
        Path source = Paths.get("src/test/resources/radio");
        try (var files = Files.walk(source)) {
            for (Path p : (Iterable<Path>) files::iterator)
                if (Files.isRegularFile(p) && !p.endsWith("schedule.xml")) {
                    Files.createDirectories(data.resolve(source.relativize(p)).getParent());
                    Files.copy(p, data.resolve(source.relativize(p)));
                }
        }
        // Calendar counts Sunday as 1 and Monday as 2; the shift gives Monday (2 + 5) % 7 + 1 = 1
        // and Sunday (1 + 5) % 7 + 1 = 7, the g numbering of the request.
        int today = (Calendar.getInstance().get(Calendar.DAY_OF_WEEK) + 5) % 7 + 1;
        Path schedule = data.resolve("fcinter1908.radio.v1.api.example/?type=radio&g=" + today);
        Files.createDirectories(schedule.getParent());
        Files.copy(source.resolve("schedule.xml"), schedule);
        Path brand = data.resolve("radio.radio.v1.api.example/?type=radio&g=1");
        Files.createDirectories(brand.getParent());
        Files.copy(source.resolve("schedule.xml"), brand);
        server = new ContentServer(data.toFile());
        System.setProperty(NetUtils.SERVER_PROPERTY, server.address());
        return activity.cast(StartApp.start(activity.getName(), ""));
    }

    private static <T extends Fragment> List<T> fragments(FragmentActivity activity, Class<T> type) {
        List<T> found = new ArrayList<>();
        for (Fragment f : activity.getSupportFragmentManager().getFragments())
            if (type.isInstance(f))
                found.add(type.cast(f));
        return found;
    }

    /**
     * Returns the page whose isToday argument is set; fails when no such page exists.
     */
    private static RadioListFragment today(RadioActivity radio) {
        for (RadioListFragment page : fragments(radio, RadioListFragment.class))
            if (page.getArguments().getBoolean("isToday"))
                return page;
        throw new AssertionError("no page of today");
    }

    @Test
    public void todaysScheduleAndPlayPauseStopOnTheService() throws Exception {
        RadioActivity radio = start(RadioActivity.class);

        List<String> titles = new ArrayList<>();
        for (Object item : today(radio).adapter.items)
            if (item instanceof ProgramItem)
                titles.add(((ProgramItem) item).title);
        assertEquals(List.of("Buongiorno Inter", "Nerazzurri in diretta", "La notte del derby"), titles);

        // today's load stored the playlist; the service reloaded it into its player
        Player service = MediaServices.get(RadioServiceMedia3.class).mediaSession.getPlayer();
        // the reload reaches the service through its session: let it arrive
        for (int i = 0; i < 50 && (service.getCurrentMediaItem() == null
                || android.text.TextUtils.isEmpty(service.getCurrentMediaItem().mediaMetadata.subtitle)); i++)
            StartApp.settle();
        MediaItem stream = service.getCurrentMediaItem();
        assertEquals(STREAM, stream.localConfiguration.uri.toString());
        assertEquals("La radio nerazzurra", stream.mediaMetadata.subtitle.toString());
        // The activity's own controller sees the same item the service holds.
        assertEquals(stream, radio.player.getCurrentMediaItem());

        radio.findViewById(R.id.imageviewplay).performClick();
        StartApp.settle();
        // The click sets playWhenReady on the service's player itself, not only on the activity's
        // controller.
        assertTrue(service.getPlayWhenReady());
        // buffering, or the communication error where the stream can't be reached (offline)
        String error = radio.getString(R.string.label_communication_error);
        assertTrue(List.of("Buffering...", error).contains(radio.statusText.getText().toString()));

        radio.findViewById(R.id.imageviewpause).performClick();
        StartApp.settle();
        assertFalse(service.getPlayWhenReady());

        radio.findViewById(R.id.imageviewstop).performClick();
        StartApp.settle();
        // Stop leaves the player idle, not just paused, and hides the playing indicator; the
        // status text is empty or still shows the communication error.
        assertEquals(Player.STATE_IDLE, service.getPlaybackState());
        assertEquals(View.GONE, radio.playIndicator.getVisibility());
        assertTrue(List.of("", error).contains(radio.statusText.getText().toString()));
    }

    @Test
    public void leavingAndComingBackKeepsOneControllerOnTheService() throws Exception {
        start(RadioActivity.class);
        // A second radio screen built with setup goes through create, start and resume and
        // connects its own controller.
        ActivityController<RadioActivity> screen = Robolectric.buildActivity(RadioActivity.class).setup();
        StartApp.settle();
        MediaController first = screen.get().player;
        assertTrue(first.isConnected());

        // the user leaves the radio and comes back to it
        screen.pause().stop().restart().start().resume();
        StartApp.settle();
        // Coming back through restart drops the old controller and connects a new one, so this
        // screen keeps a single controller on the service.
        assertFalse(first.isConnected());
        assertTrue(screen.get().player.isConnected());
    }

    @Test
    public void anotherControllersItemRequestPlaysTheStream() throws Exception {
        start(RadioActivity.class);
        // The token reaches the service by component name, the way a controller from outside the
        // radio screens would.
        SessionToken token = new SessionToken(RuntimeEnvironment.getApplication(),
                new ComponentName(RuntimeEnvironment.getApplication(), RadioServiceMedia3.class));
        var future = new MediaController.Builder(RuntimeEnvironment.getApplication(), token).buildAsync();
        StartApp.settle();
        // buildAsync connects in the background; settling first lets the future complete, so get
        // does not wait.
        MediaController other = future.get();

        // The item carries only a media id and no URI; the service has to resolve it to the stream
        // and start playing.
        other.setMediaItem(new MediaItem.Builder().setMediaId("root-radio-id").build());
        StartApp.settle();

        Player service = MediaServices.get(RadioServiceMedia3.class).mediaSession.getPlayer();
        assertEquals(STREAM, service.getCurrentMediaItem().localConfiguration.uri.toString());
        assertTrue(service.getPlayWhenReady());
        other.release();
    }

    @Test
    public void programmeWithPodcastListsItsEpisodes() throws Exception {
        RadioActivity radio = start(RadioActivity.class);
        RadioListFragment day = today(radio);

        // a programme without podcast has only its description page
        day.recyclerView.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent plain = shadowOf(radio).getNextStartedActivity();
        ProgrammaActivity first = Robolectric.buildActivity(ProgrammaActivity.class, plain).setup().get();
        assertEquals(1, first.viewPager.getAdapter().getCount());

        day.recyclerView.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent intent = shadowOf(radio).getNextStartedActivity();
        assertEquals("102", intent.getStringExtra("ida"));
        assertEquals(2, intent.getIntExtra("podcast", 0));
        ProgrammaActivity programme = Robolectric.buildActivity(ProgrammaActivity.class, intent).setup().get();
        StartApp.settle();

        assertEquals("Nerazzurri in diretta", programme.getSupportActionBar().getTitle().toString());
        // The programme screen opens on its second page, not on the description page.
        assertEquals(1, programme.viewPager.getCurrentItem());
        ProgramListFragment podcast = null;
        // Keeps the page that is not the description; if several were found, the last one wins.
        for (ProgramListFragment page : fragments(programme, ProgramListFragment.class))
            if (!page.getArguments().getBoolean("isDescription"))
                podcast = page;
        List<String> episodes = new ArrayList<>();
        for (Object item : podcast.adapter.items)
            if (item instanceof AssistItem)
                episodes.add(((AssistItem) item).title);
        assertEquals(List.of("Puntata del 15 dicembre", "Puntata del 14 dicembre"), episodes);

        // the first row is the programme's header; the next one is the first episode
        podcast.recyclerView.findViewHolderForAdapterPosition(1).itemView.performClick();
        // Tapping the episode opens the audio player with that episode's media address in
        // urlMedia.
        Intent play = shadowOf(programme).getNextStartedActivity();
        assertEquals(AudioPlayerActivity.class.getName(), play.getComponent().getClassName());
        assertEquals("https://audio.example/radio/102-1215.mp3", play.getStringExtra("urlMedia"));
    }

    @Test
    public void brandScreenPrefetchesThePlaylistAndOpensTheSchedule() throws Exception {
        RadioBrandActivity brand = start(RadioBrandActivity.class);

        // The brand screen's prefetch alone puts the stream on the service's player, before any
        // play click.
        Player service = MediaServices.get(RadioServiceMedia3.class).mediaSession.getPlayer();
        assertEquals(STREAM, service.getCurrentMediaItem().localConfiguration.uri.toString());
        brand.findViewById(R.id.imageviewplay).performClick();
        StartApp.settle();
        assertTrue(service.getPlayWhenReady());

        // The schedule menu item opens the radio screen flagged as schedule through isPalinsesto.
        shadowOf(brand).clickMenuItem(R.id.action_palinsesto);
        Intent schedule = shadowOf(brand).getNextStartedActivity();
        assertEquals(RadioActivity.class.getName(), schedule.getComponent().getClassName());
        assertTrue(schedule.getBooleanExtra("isPalinsesto", false));
    }

    @Test
    public void aScheduleLoadEndingAfterThePageIsLeftIsDropped() throws Exception {
        RadioActivity radio = start(RadioActivity.class);
        RadioListFragment page = today(radio);

        // the user leaves the screen while a reload is on its way
        page.reload();
        // Removing the page right after the reload lets that load end against a detached fragment
        // during settle; the test passes if handling the late result throws nothing.
        radio.getSupportFragmentManager().beginTransaction().remove(page).commitNow();
        StartApp.settle();

        assertFalse(page.isAdded());
    }
}
