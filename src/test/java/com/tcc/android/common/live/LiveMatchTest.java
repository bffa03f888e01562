/*
 * Checks the live match screen against fixture folders served by a local content server. Each test
 * starts the screen with extras for a match, then reads its rows by measuring and laying out the
 * whole window and collecting the visible non-empty texts in view-tree order. This checks what is
 * shown, not just the adapter's contents. Reloads go through the page's reload, and fixture files
 * are swapped between loads when a later answer must differ from the first. The @After method
 * stops the server and clears the address property.
 */
package com.tcc.android.common.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.live.LiveFragment;
import app.net.NetUtils;

import com.tcc.android.common.R;

import host.ContentServer;
import host.StartApp;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Stream;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A live match shows its header and commentary, reloads only what is new, switches to the
 * lineups, and is reloaded whole after a correction.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveMatchTest {

    private static final String FEED = "fcinter1908.live.v1.feedapi.example";

    private ContentServer server;

    /**
     * The extras string is handed as given to StartApp.start, which starts the activity with it.
     */
    private LiveActivity start(File data, String extras) throws Exception {
        server = new ContentServer(data);
        System.setProperty(NetUtils.SERVER_PROPERTY, server.address());
        return (LiveActivity) StartApp.start(LiveActivity.class.getName(), extras);
    }

    @After
    public void stopServer() {
        if (server != null)
            server.stop();
        System.clearProperty(NetUtils.SERVER_PROPERTY);
    }

    /**
     * The live page is fragment 0 of the pager's ArticlePagerAdapter.
     */
    private static LiveFragment page(LiveActivity activity) {
        return (LiveFragment) ((app.articles.ArticlePagerAdapter) activity.viewPager.getAdapter()).fragments.get(0);
    }

    /** The texts of the list's rows as laid out on a 1080x6000 screen, top to bottom. */
    private static List<String> rows(LiveActivity activity) {
        // Measuring and laying out the decor with exact sizes makes the RecyclerView bind its
        // rows; a height of 6000 px lets every row of these fixtures fit, so none are left out.
        View decor = activity.getWindow().getDecorView();
        decor.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 1080, 6000);
        List<String> texts = new ArrayList<>();
        collect(page(activity).recyclerView, texts);
        return texts;
    }

    /**
     * Depth-first and in child order, so the texts come top to bottom. A view that is not VISIBLE
     * is skipped with all its children, and an empty TextView adds nothing.
     */
    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE)
            return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0)
            texts.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                collect(((ViewGroup) view).getChildAt(i), texts);
    }

    /**
     * Copies from's tree into to, keeping relative paths. Directories are created before the files
     * they hold, because Files.walk visits a folder before its contents. REPLACE_EXISTING lets a
     * second copy overwrite files from the first.
     */
    private static void copyFolder(Path from, Path to) throws Exception {
        try (Stream<Path> files = Files.walk(from)) {
            for (Path file : (Iterable<Path>) files::iterator) {
                // The relative path is resolved as a string, so it also works when the two paths
                // are on different file systems.
                Path target = to.resolve(from.relativize(file).toString());
                if (Files.isDirectory(file))
                    Files.createDirectories(target);
                else
                    Files.copy(file, target, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    @Test
    public void showsCommentaryReloadsWhatIsNewAndSwitchesToLineups() throws Exception {
        LiveActivity activity = start(new File("src/test/resources/live"), "idlive=1001;title=Inter - Milan");

        assertEquals("Inter - Milan", activity.getSupportActionBar().getTitle().toString());
        assertEquals("Cronaca", activity.getSupportActionBar().getSubtitle().toString());
        List<String> texts = rows(activity);
        // The header rows come first and the commentary follows newest first (30' before 1'), with
        // the kick-off time row last.
        assertEquals(List.of("Serie A", "Inter", "1 - 0", "Milan", "Primo tempo 31'", "30' Lautaro",
                "30'", "Gol di Lautaro", "1'", "Calcio d'inizio", "Squadre in campo", "20:40"), texts);

        // pull to refresh: the request carries the feed's last times and the answer holds one new action
        page(activity).reload();
        StartApp.settle();
        texts = rows(activity);
        // The new action at 35' is placed above 30', and the period row moves to 36'; the rows
        // that were already there are kept.
        assertEquals(List.of("Serie A", "Inter", "1 - 0", "Milan", "Primo tempo 36'", "30' Lautaro",
                "35'", "Parata di Sommer su Leao", "30'", "Gol di Lautaro", "1'", "Calcio d'inizio",
                "Squadre in campo", "20:40"), texts);

        Menu menu = activity.toolbar.getMenu();
        // On the commentary only the lineups item is shown; once on the lineups, the commentary
        // item takes its place.
        assertTrue(menu.findItem(R.id.action_www).isVisible());
        assertFalse(menu.findItem(R.id.action_xml).isVisible());
        shadowOf(activity).clickMenuItem(R.id.action_www);
        StartApp.settle();
        assertEquals("Formazioni", activity.getSupportActionBar().getSubtitle().toString());
        texts = rows(activity);
        // The header stays, and the lineups follow it: the title, the two formations, then number
        // and name pairs.
        assertEquals(List.of("Serie A", "Inter", "1 - 0", "Milan", "Primo tempo 36'", "30' Lautaro",
                "FORMAZIONI", "3-5-2", "4-2-3-1", "1", "Sommer", "16", "Maignan", "10", "Lautaro", "10", "Leao"), texts);
        assertTrue(activity.toolbar.getMenu().findItem(R.id.action_xml).isVisible());

        shadowOf(activity).clickMenuItem(R.id.action_xml);
        StartApp.settle();
        // Going back to the commentary shows the action added by the reload again.
        assertTrue(rows(activity).contains("Parata di Sommer su Leao"));
    }

    @Test
    public void newerCorrectionReloadsTheWholeFeed() throws Exception {
        // A temp copy is used because the test overwrites the fixture files.
        Path data = Files.createTempDirectory("live");
        copyFolder(new File("src/test/resources/live").toPath(), data);
        LiveActivity activity = start(data.toFile(), "idlive=1001;title=Inter - Milan");
        assertTrue(rows(activity).contains("Gol di Lautaro"));

        // the next answer carries a newer correction time; the whole feed now has the goal disallowed
        copyFolder(new File("src/test/resources/live-correction").toPath(), data);
        page(activity).reload();
        StartApp.settle();

        List<String> texts = rows(activity);
        // The old rows, such as the goal and kick-off time rows, are gone: the list is replaced by
        // the new feed, not merged with it, and the score is now 0 - 0.
        assertEquals(List.of("Serie A", "Inter", "0 - 0", "Milan", "35'", "Parata di Sommer su Leao",
                "30'", "Gol annullato a Lautaro", "1'", "Calcio d'inizio"), texts);
    }

    @Test
    public void aSecondMatchIntentShowsThatMatchEvenWithoutItsPageUrl() throws Exception {
        LiveActivity activity = start(new File("src/test/resources/live"), "idlive=1001;title=Inter - Milan");
        assertTrue(rows(activity).contains("Gol di Lautaro"));

        // the match push for another match reaches the running screen
        Intent push = new Intent(activity, LiveActivity.class);
        // The intent carries only the id and title, with no page url extra.
        push.putExtra("idlive", "1002");
        push.putExtra("title", "Juventus - Inter");
        // onNewIntent is called directly on the running activity, as a push to a screen that is
        // already open would reach it.
        activity.onNewIntent(push);
        StartApp.settle();

        // The page's arguments now hold the new id, and its rows show the new match and none of
        // the old one.
        assertEquals("1002", page(activity).getArguments().getString("idlive"));
        assertEquals("Juventus - Inter", activity.getSupportActionBar().getTitle().toString());
        List<String> texts = rows(activity);
        assertTrue(texts.toString(), texts.contains("Si parte allo Stadium"));
        assertFalse(texts.contains("Gol di Lautaro"));
    }

    @Test
    public void unknownMatchShowsTheErrorRow() throws Exception {
        LiveActivity activity = start(new File("src/test/resources/live"), "idlive=9999;title=Partita");

        assertEquals("Partita", activity.getSupportActionBar().getTitle().toString());
        // For an unknown id the only row is the string_0077 message, while the title still comes
        // from the extras.
        assertEquals(List.of(activity.getString(R.string.string_0077)), rows(activity));
    }

    @Test
    public void anActionWithoutATypeIsShownWithTheOthers() throws Exception {
        // the first action of the commentary has no <type>; the goal after it still counts
        LiveActivity activity = start(new File("src/test/resources/live"), "idlive=1003;title=Inter - Genoa");

        List<String> texts = rows(activity);
        // The untyped action has a row, and the goal that follows it still shows in the header.
        assertTrue(texts.toString(), texts.contains("Squadre a centrocampo"));
        assertTrue(texts.toString(), texts.contains("12' Thuram"));
    }

    @Test
    public void aLoadEndingAfterTheScreenIsLeftIsDropped() throws Exception {
        LiveActivity activity = start(new File("src/test/resources/live"), "idlive=1001;title=Inter - Milan");
        LiveFragment live = page(activity);

        // the user leaves the screen while a reload is on its way
        live.reload();
        // The fragment is removed at once with commitNow while its reload is pending; settle then
        // lets the load end after the fragment is gone.
        activity.getSupportFragmentManager().beginTransaction().remove(live).commitNow();
        StartApp.settle();

        assertFalse(live.isAdded());
    }
}
