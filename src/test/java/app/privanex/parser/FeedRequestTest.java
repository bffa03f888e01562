/*
 * Checks how the article feed request reads its response, using a temporary directory served by
 * ContentServer in place of the network. startServer creates the directory and server before each
 * test and points NetUtils.SERVER_PROPERTY at the server; stopServer undoes both. serve writes a
 * response body into a file named after the request's query. One test reads a two-article feed and
 * checks each parsed element. The other serves no file and expects a "Network error" exception.
 */
package app.privanex.parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.html.HtmlArticle;
import app.net.NetUtils;

import host.ContentServer;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Calendar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The article feed as the home list reads it: the elements of each article, and a feed that can't
 * be read.
 */
@RunWith(RobolectricTestRunner.class)
public class FeedRequestTest {

    private ContentServer server;
    private File data;

    @Before
    public void startServer() throws Exception {
        data = Files.createTempDirectory("feed").toFile();
        server = new ContentServer(data);
        // Set before any FeedRequest is built and cleared in stopServer, so one test's server
        // address never carries over to the next.
        System.setProperty(NetUtils.SERVER_PROPERTY, server.address());
    }

    @After
    public void stopServer() {
        server.stop();
        System.clearProperty(NetUtils.SERVER_PROPERTY);
    }

    private void serve(String query, String body) throws Exception {
        // The response file sits in a directory named for the feed's host, and its name is "?"
        // plus the query.
        File host = new File(data, "news.articles.v1.api.example");
        host.mkdirs();
        Files.write(new File(host, "?" + query).toPath(), body.getBytes(StandardCharsets.UTF_8));
    }

    @Test
    public void readsTheElementsOfEachArticle() throws Exception {
        serve("charset=utf-8&s=5&start=20", "<?xml version=\"1.0\" encoding=\"utf-8\"?><tcc><articles>"
                + "<article><id>77</id><title>Derby, la vigilia</title><date>2026-03-01T20:45:00+0100</date>"
                + "<section>Primo piano</section><url>http://m.news.example/derby/77/</url><thumb2>http://img.example/77.jpg</thumb2>"
                + "<related><article><id>78</id><title>Altro</title></article></related></article>"
                + "<article><id>79</id><title>Mercato</title><date>2026-03-02T09:05:00+0100</date><section>Mercato</section>"
                + "<url>http://m.news.example/m/79/</url><thumb2>http://img.example/79.jpg</thumb2></article>"
                + "</articles></tcc>");

        // The arguments "5" and 20 must match the s=5 and start=20 of the served query, or no file
        // answers the request.
        ArrayList list = new FeedRequest(null, "news", "", "5", "", 20).parseList();

        // The nested article 78 inside related is not counted, so only the two top-level articles
        // make list entries.
        assertEquals(2, list.size());
        HtmlArticle first = (HtmlArticle) list.get(0);
        assertEquals("77", first.id);
        assertEquals("Derby, la vigilia", first.title);
        assertEquals("Primo piano", first.section);
        assertEquals("http://m.news.example/derby/77/", first.url);
        assertEquals("http://img.example/77.jpg", first.thumb2);
        Calendar date = Calendar.getInstance();
        date.setTime(first.publishedDate);
        // 2026-03-01T20:45+0100 is 19:45 UTC, still 1 or 2 March in any time zone, so the year and
        // month checks hold whatever the default zone is.
        assertEquals(2026, date.get(Calendar.YEAR));
        assertEquals(Calendar.MARCH, date.get(Calendar.MONTH));
        assertEquals("Mercato", ((HtmlArticle) list.get(1)).title);
    }

    @Test
    public void unreadableFeedIsANetworkError() {
        try {
            // Nothing is served for this query, so the request gets no feed.
            new FeedRequest(null, "news", "", "", "", 0).parseList();
        } catch (RuntimeException e) {
            assertTrue(e.getMessage(), e.getMessage().startsWith("Network error"));
            return;
        }
        // Reached only if parseList returns without throwing.
        throw new AssertionError("no error for a missing feed");
    }
}
