/*
 * Checks the magazine list against a local content server. The test starts the screen, finds its
 * list fragment, reads the two issue rows through their view holders, and taps each row. A PDF
 * issue starts a plain ACTION_VIEW with the PDF type, and a web issue starts a custom tab. The
 * @After method stops the server and clears the address property.
 */
package com.tcc.android.common.magazine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.browser.customtabs.CustomTabsIntent;
import androidx.fragment.app.Fragment;

import app.holders.MagazineViewHolder;
import app.net.NetUtils;
import app.news.ArticleListFragment;

import host.ContentServer;
import host.StartApp;

import java.io.File;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The magazine screen lists the issues; a PDF issue opens as a PDF view, an issue with a
 * web page opens in a custom tab.
 */
@RunWith(RobolectricTestRunner.class)
public class MagazineListTest {

    private ContentServer server;

    @After
    public void stopServer() {
        // The guard covers a test that fails before its server is built.
        if (server != null)
            server.stop();
        System.clearProperty(NetUtils.SERVER_PROPERTY);
    }

    @Test
    public void listsTheIssuesAndOpensPdfOrWebPage() throws Exception {
        server = new ContentServer(new File("src/test/resources/magazine"));
        System.setProperty(NetUtils.SERVER_PROPERTY, server.address());
        ListMagazineActivity activity = (ListMagazineActivity) StartApp.start(ListMagazineActivity.class.getName(), "");

        // The list fragment is looked up among the fragment manager's fragments; if there are
        // several, the last one wins.
        ArticleListFragment list = null;
        for (Fragment f : activity.getSupportFragmentManager().getFragments())
            if (f instanceof ArticleListFragment)
                list = (ArticleListFragment) f;
        assertEquals(2, list.adapter.getItemCount());

        // Both rows fit on screen, so both have view holders once the activity has started.
        MagazineViewHolder pdf = (MagazineViewHolder) list.recyclerView.findViewHolderForAdapterPosition(0);
        MagazineViewHolder web = (MagazineViewHolder) list.recyclerView.findViewHolderForAdapterPosition(1);
        assertEquals("Magazine n. 12 - Speciale derby", pdf.titleView.getText().toString());
        // The PDF issue shows its file size.
        assertEquals("4.8 MB", pdf.sizeView.getText().toString());
        assertEquals("Magazine n. 11 - Sfogliabile online", web.titleView.getText().toString());
        // an issue read online has no file size
        assertEquals(View.GONE, web.sizeView.getVisibility());

        pdf.itemView.performClick();
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // The PDF opens with its URL as the intent's data and application/pdf as its type.
        assertEquals("https://media.example/magazine/12.pdf", view.getDataString());
        assertEquals("application/pdf", view.getType());

        web.itemView.performClick();
        Intent tab = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, tab.getAction());
        assertEquals("https://magazine.example/11", tab.getDataString());
        // A custom tab is told apart from a plain view intent by its EXTRA_SESSION extra.
        assertTrue(tab.hasExtra(CustomTabsIntent.EXTRA_SESSION));
    }
}
