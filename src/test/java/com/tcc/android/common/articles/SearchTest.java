/*
 * Checks the search item on the launcher's toolbar. Submitting a query starts a new launcher on
 * the query, and that launcher, built from the started intent, shows one tab listing the articles
 * the server found. A whitespace-only query starts nothing. The server is started inside the test
 * and stopped in @After, which also clears the address property.
 */
package com.tcc.android.common.articles;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.MenuItem;

import androidx.appcompat.widget.SearchView;

import app.articles.ArticleListFragment2;
import app.html.HtmlArticle;
import app.net.NetUtils;

import com.google.android.material.tabs.TabLayout;
import com.tcc.android.common.R;

import host.ContentServer;
import host.StartApp;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The search item of the home list starts the launcher on the query, which lists the
 * articles found; an empty query starts nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    private ContentServer server;

    @After
    public void stopServer() {
        // The guard covers a test that fails before its server is built.
        if (server != null)
            server.stop();
        System.clearProperty(NetUtils.SERVER_PROPERTY);
    }

    @Test
    public void submittedQueryListsTheArticlesFound() throws Exception {
        server = new ContentServer(new File("src/test/resources/reader"));
        System.setProperty(NetUtils.SERVER_PROPERTY, server.address());
        ArticlesActivity home = (ArticlesActivity) StartApp.start(ArticlesActivity.class.getName(), "");

        // Expanding the action view makes the SearchView ready to take a query.
        MenuItem item = home.toolbar.getMenu().findItem(R.id.action_search);
        item.expandActionView();
        SearchView search = (SearchView) item.getActionView();
        // A query of spaces only is submitted, and nothing may be started.
        search.setQuery("  ", true);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        // Submitting "derby" starts a launcher; the test builds it from that intent, as the system
        // would.
        search.setQuery("derby", true);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ArticlesActivity.class.getName(), intent.getComponent().getClassName());
        ArticlesActivity results = Robolectric.buildActivity(ArticlesActivity.class, intent).setup().get();
        StartApp.settle();

        assertEquals("derby", results.getSupportActionBar().getTitle());
        // A search shows a single tab.
        assertEquals(1, results.sectionsAdapter.getCount());
        // the one tab is the article list, and is titled so
        TabLayout tabs = results.findViewById(R.id.tabs);
        // The tab title is the magazine_title string upper-cased.
        assertEquals(results.getString(R.string.magazine_title).toUpperCase(), tabs.getTabAt(0).getText().toString());
        ArticleListFragment2 list = (ArticleListFragment2) results.sectionsAdapter.fragments.get(0);
        List<String> titles = new ArrayList<>();
        for (Object row : list.adapter.items)
            if (row instanceof HtmlArticle)
                titles.add(((HtmlArticle) row).title);
        // The titles come in the order of the server's answer.
        assertEquals(List.of("Vigilia di derby", "Il derby in numeri"), titles);
    }
}
