/*
 * Checks the standings screen of one group against feeds from a local ContentServer. Its first tab
 * lists teams with points, position colours, a legend and a penalty note, and its second lists
 * scorers. tab returns the first fragment of a given class among those the activity holds, so each
 * tab is reached by its fragment type, not by pager index. A second test reloads both tabs and
 * removes them before the loads end.
 */
package com.tcc.android.common.privanex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.graphics.drawable.GradientDrawable;

import androidx.fragment.app.Fragment;

import app.calendar.ui.OrientationListFragment;
import app.calendar.ui.SingleOrientationListFragment;
import app.model.FooterItem;
import app.model.LegendItem;
import app.model.MatchItem;
import app.model.Product;
import app.net.NetUtils;

import host.ContentServer;
import host.StartApp;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The standings tab (teams, points, legend colours, penalties) and the scorers tab.
 */
@RunWith(RobolectricTestRunner.class)
public class StandingsTest {

    private ContentServer server;

    @Before
    public void startServer() throws Exception {
        server = new ContentServer(new File("src/test/resources/tornei"));
        System.setProperty(NetUtils.SERVER_PROPERTY, server.address());
    }

    @After
    public void stopServer() {
        server.stop();
        System.clearProperty(NetUtils.SERVER_PROPERTY);
    }

    /**
     * Returns the first fragment of that class in the fragment manager's list; fails when none is
     * present.
     */
    private static <T extends Fragment> T tab(ClassificaActivity activity, Class<T> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments())
            if (type.isInstance(f))
                return type.cast(f);
        throw new AssertionError("no tab " + type.getSimpleName());
    }

    @Test
    public void standingsAndScorersTabs() throws Exception {
        ClassificaActivity activity = (ClassificaActivity) StartApp.start(ClassificaActivity.class.getName(),
                "idg=101;idt=10;title=Champions League Girone A;subtitle=2025/26;classifica:int=3");
        assertEquals(2, activity.viewPager.getAdapter().getCount());

        OrientationListFragment standings = tab(activity, OrientationListFragment.class);
        List<String> table = new ArrayList<>();
        Product first = null;
        for (Object item : standings.adapter.items) {
            // Only Product rows with a position count as team rows; other rows in the list are
            // skipped.
            if (item instanceof Product && ((Product) item).position != null) {
                Product team = (Product) item;
                table.add(team.position + " " + team.teamName.toString().trim() + " " + team.pValue);
                if (first == null)
                    first = team;
            }
        }
        assertEquals(List.of("1 Inter 3", "2 Celtic 1", "3 Basilea\u00a0\u00a0(1) 0", "4 Porto 0"), table);
        // The leader's position badge is filled with the same colour as the legend entry checked
        // below.
        assertEquals(0xFF2E7D32, ((GradientDrawable) first.positionBackground).getColor().getDefaultColor());
        assertNull(((Product) standings.adapter.items.get(5)).positionBackground);

        LegendItem legend = null;
        FooterItem penalty = null;
        // Both loops keep the last LegendItem and FooterItem seen; with several of either, only
        // the last would be checked.
        for (Object item : standings.adapter.items) {
            if (item instanceof LegendItem)
                legend = (LegendItem) item;
            if (item instanceof FooterItem)
                penalty = (FooterItem) item;
        }
        assertEquals("Ottavi di finale", legend.label);
        assertEquals(0xFF2E7D32, ((GradientDrawable) legend.badge).getColor().getDefaultColor());
        assertEquals("-1 punto", penalty.title);

        // Moving to the second tab and settling lets the scorers list finish loading before it is
        // read.
        activity.viewPager.setCurrentItem(1);
        StartApp.settle();
        SingleOrientationListFragment scorers = tab(activity, SingleOrientationListFragment.class);
        List<String> rows = new ArrayList<>();
        for (Object item : scorers.adapter.items)
            if (item instanceof MatchItem)
                rows.add(((MatchItem) item).name + " " + ((MatchItem) item).team + " " + ((MatchItem) item).goals);
        assertEquals(List.of("Lautaro Martinez Inter 2", "Kyogo Furuhashi Celtic 1", "Thibault Vlietinck Basilea 1"), rows);
    }

    @Test
    public void loadsEndingAfterTheTabsAreLeftAreDropped() throws Exception {
        ClassificaActivity activity = (ClassificaActivity) StartApp.start(ClassificaActivity.class.getName(),
                "idg=101;idt=10;title=Champions League Girone A;subtitle=2025/26;classifica:int=3");
        OrientationListFragment standings = tab(activity, OrientationListFragment.class);
        SingleOrientationListFragment scorers = tab(activity, SingleOrientationListFragment.class);

        // the user leaves the screen while both reloads are on their way
        standings.reload();
        scorers.reload();
        // Both fragments leave in one transaction committed at once, so the reloads started above
        // end against detached fragments during settle; the test passes if handling those late
        // results throws nothing.
        activity.getSupportFragmentManager().beginTransaction().remove(standings).remove(scorers).commitNow();
        StartApp.settle();

        assertFalse(standings.isAdded());
        assertFalse(scorers.isAdded());
    }
}
