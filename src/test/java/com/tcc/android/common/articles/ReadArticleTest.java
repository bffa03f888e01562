/*
 * Checks the article reader against a local content server that serves the reader fixtures,
 * started in @Before for every test. A reader is opened in one of two ways: openFromHome taps the
 * home list and builds the reader from the intent that tap started, while articleIntent builds the
 * intent by hand, as a push does. open builds the activity and settles its loads. rows and indexOf
 * look at a page's adapter rows by type, and nextStarted takes the next intent the application
 * started. Together they show what the rows, the menu and the pager do. Tests that build the
 * reader directly call startProviders first.
 */
package com.tcc.android.common.articles;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.preference.PreferenceManager;

import app.articles.ArticleListFragment;
import app.articles.ArticleListFragment2;
import app.holders.article.HeaderHolder;
import app.html.ArticleSummary;
import app.html.Label;
import app.html.PlainText;
import app.html.TextHolder;
import app.html.TypedValue2;
import app.html.WebViewHolder;
import app.model.Commentary;
import app.model.ListItem;
import app.net.NetUtils;
import app.tcc.ui.BaseFeedAdapter;

import androidx.startup.InitializationProvider;

import com.squareup.picasso.PicassoProvider;

import com.tcc.android.common.R;
import com.tcc.android.common.media.PhotoGalleryActivity;

import host.ContentServer;
import host.StartApp;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * A tap on the home list opens the reader, which shows the article's rows, swipes to the
 * next one, and whose rows and menu hand their screens what they read.
 */
@RunWith(RobolectricTestRunner.class)
public class ReadArticleTest {

    /**
     * Created in startServer before each test and stopped in stopServer, together with clearing
     * the address property.
     */
    private ContentServer server;

    @Before
    public void startServer() throws Exception {
        server = new ContentServer(new File("src/test/resources/reader"));
        System.setProperty(NetUtils.SERVER_PROPERTY, server.address());
    }

    @After
    public void stopServer() {
        server.stop();
        System.clearProperty(NetUtils.SERVER_PROPERTY);
    }

    /**
     * Takes the next queued intent off the shadow application; it returns null when nothing was
     * started, which the assertNull checks rely on.
     */
    private static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /**
     * setup() runs the activity through create, start and resume; settle then lets the article
     * loads finish before the pages are read.
     */
    private static ReadArticleActivity open(Intent intent) throws Exception {
        ReadArticleActivity reader = Robolectric.buildActivity(ReadArticleActivity.class, intent).setup().get();
        StartApp.settle();
        return reader;
    }

    /** Starts the home screen and taps its first article, as a user opens the reader. */
    private ReadArticleActivity openFromHome() throws Exception {
        ArticlesActivity home = (ArticlesActivity) StartApp.start(ArticlesActivity.class.getName(), "");
        ArticleListFragment2 list = (ArticleListFragment2) home.sectionsAdapter.fragments.get(1);
        // Tapping row 0 makes the home list build the reader's extras itself, so the reader is
        // tested with the same extras a user's tap would give it.
        list.recyclerView.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent intent = nextStarted();
        // Checks that the tap started the reader and not some other screen.
        assertEquals(ReadArticleActivity.class.getName(), intent.getComponent().getClassName());
        return open(intent);
    }

    /**
     * Pages are the reader pager's fragments, by position; position 0 is the article the reader
     * opened on.
     */
    private static ArticleListFragment page(ReadArticleActivity reader, int position) {
        return (ArticleListFragment) reader.pagerAdapter.fragments.get(position);
    }

    /**
     * Keeps adapter order; isInstance also matches subclasses of the given type.
     */
    private static <T> List<T> rows(ArticleListFragment page, Class<T> type) {
        List<T> rows = new ArrayList<>();
        for (Object item : page.adapter.items)
            if (type.isInstance(item))
                rows.add(type.cast(item));
        return rows;
    }

    /**
     * Gives the adapter index of the first row of the given type, or -1 when the page has none.
     */
    private static int indexOf(ArticleListFragment page, Class<?> type) {
        for (int i = 0; i < page.adapter.items.size(); i++)
            if (type.isInstance(page.adapter.items.get(i)))
                return i;
        return -1;
    }

    @Test
    public void listTapOpensTheReaderThatSwipesToTheNextArticle() throws Exception {
        ReadArticleActivity reader = openFromHome();

        assertEquals("Primo piano", reader.getSupportActionBar().getTitle());
        ArticleListFragment first = page(reader, 0);
        // Row 0 of a page is the article title as PlainText.
        assertEquals("Vigilia di derby", ((PlainText) first.adapter.items.get(0)).value);
        // a plain-text body keeps its line breaks
        assertEquals("La squadra ha svolto la rifinitura.\nDomani il derby.", rows(first, Label.class).get(0).text.toString());
        // the date "…+01" is completed to "+0100" and read in full
        String info = rows(first, TextHolder.class).get(0).text.toString();
        // Only the day, year and minutes are fixed; the month name and the hour may change with
        // the locale and the time zone.
        assertTrue(info, info.matches("01 \\S+ 2026 \\d\\d:45 di Redazione\nFonte: Conferenza stampa"));
        TypedValue2 photo = rows(first, TypedValue2.class).get(0);
        // The photo row has kind 0 and carries the image URL in label.
        assertEquals(0, photo.kind);
        assertEquals("http://img.news.example/501-1.jpg", photo.label);
        assertEquals("Il derby in numeri", rows(first, ArticleSummary.class).get(0).title);

        // Swiping to page 1 loads the next article; settle lets that load finish.
        reader.viewPager.setCurrentItem(1);
        StartApp.settle();

        assertEquals("Squadra", reader.getSupportActionBar().getTitle());
        ArticleListFragment second = page(reader, 1);
        assertEquals("I convocati", ((PlainText) second.adapter.items.get(0)).value);
        // an HTML body is split at its paragraphs, and the widget takes its marker's place
        List<ListItem> body = second.adapter.items.subList(2, 6);
        assertEquals("Ecco i convocati.", ((Label) body.get(0)).text.toString());
        assertEquals("Prima ", ((Label) body.get(1)).text.toString());
        assertEquals("<div>Portieri: 1, 12</div>", ((WebViewHolder) body.get(2)).html);
        assertEquals("dopo", ((Label) body.get(3)).text.toString());
    }

    /** The reader opened on one article, as a push opens it. */
    private static Intent articleIntent(String id, String section) {
        // Extras for a reader on a single article: position 0 indexes the parallel one-element ids
        // and sec lists.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReadArticleActivity.class);
        intent.putExtra("position", 0);
        intent.putExtra("canale", "");
        intent.putStringArrayListExtra("ids", new ArrayList<>(List.of(id)));
        intent.putStringArrayListExtra("sec", new ArrayList<>(List.of(section)));
        return intent;
    }

    @Test
    public void widgetsOfOneParagraphEachTakeTheirMarkersPlace() throws Exception {
        // The providers are started by hand because this reader is built directly, not through
        // StartApp.
        startProviders();
        ArticleListFragment page = page(open(articleIntent("504", "Squadra")), 0);

        // the markers are read as written, "?" included, and each text between them comes once
        List<ListItem> body = page.adapter.items.subList(2, 7);
        assertEquals("Il voto ", ((Label) body.get(0)).text.toString());
        assertEquals("<div>Vota</div>", ((WebViewHolder) body.get(1)).html);
        assertEquals("e la media ", ((Label) body.get(2)).text.toString());
        assertEquals("<div>Media: 6,5</div>", ((WebViewHolder) body.get(3)).html);
        assertEquals("finale", ((Label) body.get(4)).text.toString());
        // Exactly two widgets show that each marker is replaced once and that no widget is
        // repeated.
        assertEquals(2, rows(page, WebViewHolder.class).size());
    }

    @Test
    public void browserItemOfAPageWithoutAddressOpensNothing() throws Exception {
        startProviders();
        ReadArticleActivity reader = open(articleIntent("504", "Squadra"));
        // The page must have loaded before the menu is used, so the test reaches the case of a
        // loaded page without an address.
        assertNotNull(page(reader, 0).page);

        shadowOf(reader).clickMenuItem(R.id.browser);

        // No activity started means the browser item did nothing.
        assertNull(nextStarted());
    }

    @Test
    public void leavingBeforeTheArticleAnswersDropsIt() throws Exception {
        startProviders();
        // Loads queue on the paused executor until runAll, so the reader can be destroyed while
        // its article load is still pending.
        PausedExecutorService loads = new PausedExecutorService();
        ShadowPausedAsyncTask.overrideExecutor(loads);
        ActivityController<ReadArticleActivity> reader = Robolectric.buildActivity(ReadArticleActivity.class, articleIntent("501", "Primo piano")).setup();
        ArticleListFragment page = page(reader.get(), 0);

        reader.pause().stop().destroy();
        loads.runAll();
        StartApp.settle();

        // The load ran after destroy, and its answer was not applied to the page.
        assertNull(page.page);
        loads.shutdown();
    }

    @Test
    public void rowsAndMenuHandTheirScreensWhatTheyRead() throws Exception {
        ReadArticleActivity reader = openFromHome();
        ArticleListFragment first = page(reader, 0);

        // A tap on the photo row opens the gallery at photo 0, with a photos list whose first
        // Commentary holds the image URL and its caption.
        first.onItemClick(indexOf(first, TypedValue2.class), first.recyclerView);
        Intent gallery = nextStarted();
        assertEquals(PhotoGalleryActivity.class.getName(), gallery.getComponent().getClassName());
        assertEquals(0, gallery.getIntExtra("position", -1));
        Commentary photo = (Commentary) ((ArrayList<?>) gallery.getSerializableExtra("photos")).get(0);
        assertEquals("http://img.news.example/501-1.jpg", photo.imageUrl);
        assertEquals("La rifinitura", photo.title);

        // A tap on the related summary opens a reader on that one article, with related false and
        // one-element ids, sec and url lists.
        first.onItemClick(indexOf(first, ArticleSummary.class), first.recyclerView);
        Intent related = nextStarted();
        assertFalse(related.getBooleanExtra("related", true));
        assertEquals(List.of("503"), related.getStringArrayListExtra("ids"));
        assertEquals(List.of("Statistiche"), related.getStringArrayListExtra("sec"));
        assertEquals(List.of("/stats/503/"), related.getStringArrayListExtra("url"));

        // Sharing starts a chooser; the ACTION_SEND intent it wraps is in EXTRA_INTENT and carries
        // the article's web address as text.
        shadowOf(reader).clickMenuItem(R.id.condividipagina);
        Intent share = nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("http://www.news.example/derby/501/", share.getStringExtra(Intent.EXTRA_TEXT));

        // The row count is kept so the check after the zoom shows that the pages were laid out
        // again, not added to.
        int rowCount = first.adapter.getItemCount();
        shadowOf(reader).clickMenuItem(R.id.zoomimpostazioni);
        StartApp.settle();
        // The zoom item stores "1" as the text size preference.
        assertEquals("1", PreferenceManager.getDefaultSharedPreferences(reader).getString("tccPreferenceGeneralTextSize", null));
        // the open pages are laid out again in the new size
        assertEquals("1", first.adapter.extra);
        assertEquals("1", page(reader, 1).adapter.extra);
        assertEquals(rowCount, first.adapter.getItemCount());
        HeaderHolder label = (HeaderHolder) first.recyclerView.findViewHolderForAdapterPosition(indexOf(first, Label.class));
        // The body text is 18 sp, so the check compares pixels: 18 times scaledDensity, within
        // half a pixel.
        assertEquals(18 * reader.getResources().getDisplayMetrics().scaledDensity, label.title.getTextSize(), 0.5f);
    }

    /** The providers of the manifest, which a device starts with the application. */
    private static void startProviders() {
        Robolectric.setupContentProvider(InitializationProvider.class);
        Robolectric.setupContentProvider(PicassoProvider.class);
    }

    @Test
    public void pushStartWithoutRelatedShowsNoRelatedRows() throws Exception {
        startProviders();
        // A push intent with related false and an empty url for article 503.
        Intent push = new Intent(RuntimeEnvironment.getApplication(), ReadArticleActivity.class);
        push.putExtra("position", 0);
        push.putExtra("canale", "");
        push.putExtra("adv", "");
        push.putExtra("related", false);
        push.putStringArrayListExtra("ids", new ArrayList<>(List.of("503")));
        push.putStringArrayListExtra("sec", new ArrayList<>(List.of("Notizia")));
        push.putStringArrayListExtra("url", new ArrayList<>(List.of("")));

        ArticleListFragment page = page(open(push), 0);

        // The article loads and shows its title, but related false leaves out every ArticleSummary
        // row, and the page type is "read".
        assertEquals("Il derby in numeri", ((PlainText) page.adapter.items.get(0)).value);
        assertTrue(rows(page, ArticleSummary.class).isEmpty());
        assertEquals("read", page.pageType);
    }

    @Test
    public void articleTheServerLacksShowsTheErrorRow() throws Exception {
        startProviders();
        // Id 999 is not in the fixtures, so the server has no answer for it.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReadArticleActivity.class);
        intent.putExtra("position", 0);
        intent.putExtra("canale", "");
        intent.putStringArrayListExtra("ids", new ArrayList<>(List.of("999")));
        intent.putStringArrayListExtra("sec", new ArrayList<>(List.of("Primo piano")));

        ArticleListFragment page = page(open(intent), 0);

        // Even after the failed load the page has an adapter, whose last row is the error status
        // and which has no title row.
        assertNotNull(page.adapter);
        BaseFeedAdapter.StatusItem status = (BaseFeedAdapter.StatusItem) page.adapter.items.get(page.adapter.items.size() - 1);
        assertEquals(BaseFeedAdapter.TYPE_ERROR, status.kind);
        assertTrue(rows(page, PlainText.class).isEmpty());
    }
}
