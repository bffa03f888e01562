/*
 * Checks the launcher screen against a local content server that answers from a folder of files.
 * Each test starts that server, puts its address in a system property and only then starts the
 * activity, so the requests it makes on start reach this server. The checks then read the pager's
 * fragments: position 0 holds the sections list and position 1 the article list. The tests cover
 * paging on scroll, lenient date reading, answers that come after the screen is left, a tap on a
 * section, and a failed load. The @After method stops the server and clears the property, so no
 * test sees another's data.
 */
package com.tcc.android.common.articles;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import app.articles.ArticleListFragment2;
import app.articles.SectionsFragment;
import app.html.ClubRecord;
import app.html.HtmlArticle;
import app.net.NetUtils;
import app.tcc.ui.BaseFeedAdapter;

import com.tcc.android.common.R;

import host.ContentServer;
import host.StartApp;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * The launcher shows the sections and the first page of articles, and loads the next page
 * when the list is scrolled to its end.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {

    /**
     * Set by start and read by stopServer; it stays null if a test fails before its server is
     * built.
     */
    private ContentServer server;

    /**
     * The property is set before StartApp.start, because the activity begins loading as soon as it
     * is started.
     */
    private ArticlesActivity start(File data) throws Exception {
        server = new ContentServer(data);
        System.setProperty(NetUtils.SERVER_PROPERTY, server.address());
        return (ArticlesActivity) StartApp.start(ArticlesActivity.class.getName(), "");
    }

    @After
    public void stopServer() {
        // The guard covers a test whose ContentServer constructor threw, which leaves nothing to
        // stop.
        if (server != null)
            server.stop();
        System.clearProperty(NetUtils.SERVER_PROPERTY);
    }

    /**
     * Keeps only HtmlArticle rows, in adapter order, so status rows and other row kinds in the
     * list do not change counts or indexes.
     */
    private static List<String> articleTitles(ArticleListFragment2 list) {
        List<String> titles = new ArrayList<>();
        for (Object item : list.adapter.items)
            if (item instanceof HtmlArticle)
                titles.add(((HtmlArticle) item).title);
        return titles;
    }

    @Test
    public void showsSectionsAndPagesOfArticles() throws Exception {
        ArticlesActivity activity = start(new File("src/test/resources/home"));

        // Index 0 of the pager's fragments is the sections tab; the cast fails if the order of the
        // tabs changes.
        SectionsFragment sections = (SectionsFragment) activity.sectionsAdapter.fragments.get(0);
        List<String> names = new ArrayList<>();
        // Only ClubRecord rows are section names; any other row kind in the list is skipped.
        for (Object item : sections.items)
            if (item instanceof ClubRecord)
                names.add(((ClubRecord) item).title);
        assertEquals(List.of("Ultime notizie", "Tutte le notizie", "Mercato", "Primo piano", "Serie A"), names);

        ArticleListFragment2 list = (ArticleListFragment2) activity.sectionsAdapter.fragments.get(1);
        List<String> titles = articleTitles(list);
        // The first page of the fixture gives 20 articles.
        assertEquals(20, titles.size());
        assertEquals("1. Vittoria a San Siro, tre punti pesanti", titles.get(0));

        // Scrolling to the last row and then 2000 px further reaches the end of the list; settle
        // then runs the load of the next page that this triggers.
        list.recyclerView.scrollToPosition(list.adapter.getItemCount() - 1);
        list.recyclerView.scrollBy(0, 2000);
        StartApp.settle();

        titles = articleTitles(list);
        // The next page is appended: 20 + 5 = 25, and index 20 is the first article of the new
        // page.
        assertEquals(25, titles.size());
        assertEquals("41. Vittoria a San Siro, tre punti pesanti", titles.get(20));
    }

    @Test
    public void articlesWhoseDatesCantBeReadAreListedToo() throws Exception {
        // Builds a one-off fixture in a temp folder: one article whose date ends in a line break
        // and has a related article dated in words, and one article whose date is free text.
        File data = Files.createTempDirectory("dates").toFile();
        File host = new File(data, "fcinter1908.articles.v1.api.example");
        host.mkdirs();
        Files.writeString(new File(host, "?charset=utf-8&start=0").toPath(), "<?xml version=\"1.0\" encoding=\"utf-8\"?><tcc><articles>"
                + "<article><id>601</id><title>Derby, la vigilia</title><date>2026-03-01T20:45:00+01\n</date><section>Primo piano</section>"
                + "<url>http://m.fcinter1908.example/news/601/</url><related><article><id>602</id><title>Le formazioni</title><date>ieri</date></article></related></article>"
                + "<article><id>603</id><title>Mercato, le ultime</title><date>ieri sera</date><section>Mercato</section>"
                + "<url>http://m.fcinter1908.example/news/603/</url></article>"
                + "</articles></tcc>");
        ArticlesActivity activity = start(data);

        ArticleListFragment2 list = (ArticleListFragment2) activity.sectionsAdapter.fragments.get(1);
        assertEquals(List.of("Derby, la vigilia", "Mercato, le ultime"), articleTitles(list));
        List<HtmlArticle> articles = new ArrayList<>();
        for (Object item : list.adapter.items)
            if (item instanceof HtmlArticle)
                articles.add((HtmlArticle) item);
        // a line break after the date is no part of it
        Calendar date = Calendar.getInstance();
        // The trailing line break did not stop the date from being parsed, so its month can be
        // read.
        date.setTime(articles.get(0).publishedDate);
        assertEquals(Calendar.MARCH, date.get(Calendar.MONTH));
        // A date that can't be read leaves publishedDate null, but the article still gets its row.
        assertNull(articles.get(1).publishedDate);
    }

    /** Leaving the home screen while both tabs refresh drops what the refreshes bring. */
    @Test
    public void leavingWhileTheTabsRefreshDropsTheirAnswers() throws Exception {
        // The first start brings up the server and the application; the activity under test is
        // built below once the executor has been replaced.
        start(new File("src/test/resources/home"));
        PausedExecutorService loads = new PausedExecutorService();
        // From here, AsyncTask work queues on the paused executor and runs only when runAll is
        // called, so the loads can be held until after the screen is gone.
        ShadowPausedAsyncTask.overrideExecutor(loads);
        // setup() runs create, start and resume, so the fragments exist before reload is called on
        // them.
        ActivityController<ArticlesActivity> home = Robolectric.buildActivity(ArticlesActivity.class).setup();
        ((SectionsFragment) home.get().sectionsAdapter.fragments.get(0)).reload();
        ArticleListFragment2 list = (ArticleListFragment2) home.get().sectionsAdapter.fragments.get(1);
        list.reload();

        // The activity is destroyed while both loads are still queued; runAll then finishes them,
        // and the list must stay empty because answers that arrive after destroy are not applied.
        home.pause().stop().destroy();
        loads.runAll();
        StartApp.settle();

        assertTrue(articleTitles(list).isEmpty());
        // Stops the paused executor once it is no longer needed.
        loads.shutdown();
    }

    /**
     * A tap on a section shows that section's articles on the list tab, under its name.
     */
    @Test
    public void tappingASectionListsItsArticles() throws Exception {
        ArticlesActivity activity = start(new File("src/test/resources/home"));
        SectionsFragment sections = (SectionsFragment) activity.sectionsAdapter.fragments.get(0);
        // Switching without animation lets settle lay out the sections tab at once.
        activity.viewPager.setCurrentItem(0, false);
        StartApp.settle();

        // Holds the index of the row titled "Mercato"; if several match, the last one wins.
        int mercato = -1;
        for (int i = 0; i < sections.items.size(); i++)
            if (sections.items.get(i) instanceof ClubRecord && "Mercato".equals(((ClubRecord) sections.items.get(i)).title))
                mercato = i;
        // The row is scrolled into view first, because findViewHolderForAdapterPosition has no
        // holder for a row that is not laid out.
        sections.recyclerView.scrollToPosition(mercato);
        StartApp.settle();
        sections.recyclerView.findViewHolderForAdapterPosition(mercato).itemView.performClick();
        StartApp.settle();

        ArticleListFragment2 list = (ArticleListFragment2) activity.sectionsAdapter.fragments.get(1);
        // The tap moves the pager to the list tab (1) and puts the section's name in the action
        // bar.
        assertEquals(1, activity.viewPager.getCurrentItem());
        assertEquals("Mercato", String.valueOf(activity.getSupportActionBar().getTitle()));
        // The list's filter is set to the tapped section's value, and the list is then reloaded
        // with only that section's articles.
        assertEquals("2", list.filter);
        assertEquals(6, articleTitles(list).size());
        assertTrue(((ClubRecord) sections.items.get(mercato)).selected);
    }

    @Test
    public void serverErrorShowsTheErrorRow() throws Exception {
        // An empty folder gives the server nothing to answer with, so the first load fails.
        File empty = Files.createTempDirectory("nodata").toFile();
        ArticlesActivity activity = start(empty);

        ArticleListFragment2 list = (ArticleListFragment2) activity.sectionsAdapter.fragments.get(1);
        assertTrue(articleTitles(list).isEmpty());
        // The error shows as a status item in the adapter's last row, of TYPE_ERROR and with the
        // tccApiDataError text.
        BaseFeedAdapter.StatusItem status = (BaseFeedAdapter.StatusItem) list.adapter.items.get(list.adapter.items.size() - 1);
        assertEquals(BaseFeedAdapter.TYPE_ERROR, status.kind);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.tccApiDataError), status.text);
    }
}
