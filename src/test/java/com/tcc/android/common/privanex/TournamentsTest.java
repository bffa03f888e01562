/*
 * Exercises the tournament screen with feeds from a local ContentServer: the next-matches tab with
 * paging, the groups tab and its group tap, failed loads, and a starred tournament kept across
 * restarts. The static helpers tab, rows and row are shared with the other tests in this package.
 * They reach a tab by pager index, filter adapter items by class and return a laid-out row view
 * that can take clicks.
 */
package com.tcc.android.common.privanex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.articles.ArticlePagerAdapter;
import app.calendar.ui.EventListFragment;
import app.calendar.ui.TournamentListFragment;
import app.calendar.ui.TournamentLoadTask;
import app.model.GironeItem;
import app.model.GoalRecord;
import app.model.MatchRecord;
import app.net.NetUtils;
import app.tcc.ui.BaseFeedAdapter;

import com.tcc.android.common.R;
import com.tcc.android.common.live.LiveActivity;
import com.tcc.android.common.subscriptions.SubscriptionsActivity;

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
import org.robolectric.fakes.RoboMenuItem;

/**
 * A tournament's tabs (next matches, groups, results), paging, the group tap and the
 * favourites kept in preferences.
 */
@RunWith(RobolectricTestRunner.class)
public class TournamentsTest {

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
     * Reads the fragment straight from the pager adapter's list, so a tab can be reached by index
     * before the pager has moved to it.
     */
    static Fragment tab(TorneiActivity activity, int position) {
        return ((ArticlePagerAdapter) activity.viewPager.getAdapter()).fragments.get(position);
    }

    /**
     * Keeps only items of the given class, in adapter order; the adapter must be a
     * BaseFeedAdapter, or the cast fails.
     */
    static List<Object> rows(RecyclerView.Adapter<?> adapter, Class<?> type) {
        List<Object> rows = new ArrayList<>();
        for (Object item : ((BaseFeedAdapter) adapter).items)
            if (type.isInstance(item))
                rows.add(item);
        return rows;
    }

    /** The row view at the position, laid out in a 1080 x 1920 list. */
    static View row(RecyclerView list, int position) {
        // Scrolling first brings the position into the laid-out window; measuring and laying out
        // at a fixed size then makes the list bind its visible holders, since
        // findViewHolderForAdapterPosition returns null for a position with no bound holder.
        list.scrollToPosition(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void tournamentTabsListMatchesAndGroups() throws Exception {
        TorneiActivity activity = (TorneiActivity) StartApp.start(TorneiActivity.class.getName(), "idt=10;title=Champions League;subtitle=2025/26");

        TournamentListFragment next = (TournamentListFragment) tab(activity, 0);
        List<Object> matches = rows(next.adapter, MatchRecord.class);
        // The first page of the next-matches feed holds 20 matches.
        assertEquals(20, matches.size());
        assertEquals("Inter - Basilea", ((MatchRecord) matches.get(0)).getTitle());

        activity.viewPager.setCurrentItem(0);
        StartApp.settle();
        // A large scroll reaches the end of the list and, after settling, the second page is
        // appended: 20 matches plus 3 more gives 23.
        next.recyclerView.scrollBy(0, 10000);
        StartApp.settle();
        assertEquals(23, rows(next.adapter, MatchRecord.class).size());

        // The position is looked up again from the item itself, not reused from before the second
        // page was appended.
        row(next.recyclerView, next.adapter.items.indexOf(matches.get(0))).performClick();
        Intent live = shadowOf(activity).getNextStartedActivity();
        assertEquals(LiveActivity.class.getName(), live.getComponent().getClassName());
        assertEquals("5000", live.getStringExtra("idlive"));
        // This menu item opens the subscriptions screen, which must receive attuale 2.
        activity.onOptionsItemSelected(new RoboMenuItem(2131362241));
        Intent topics = shadowOf(activity).getNextStartedActivity();
        assertEquals(SubscriptionsActivity.class.getName(), topics.getComponent().getClassName());
        assertEquals(2, topics.getIntExtra("attuale", 0));

        activity.viewPager.setCurrentItem(1);
        StartApp.settle();
        EventListFragment groups = (EventListFragment) tab(activity, 1);
        List<String> names = new ArrayList<>();
        for (Object girone : rows(groups.adapter, GironeItem.class))
            names.add(((GironeItem) girone).name);
        assertEquals(List.of("Girone A", "Girone B"), names);

        View groupA = row(groups.recyclerView, groups.adapter.items.indexOf(rows(groups.adapter, GironeItem.class).get(0)));
        assertEquals("GIRONE A - FASE 1 - FASE A GIRONI", ((TextView) groupA.findViewById(R.id.torneo_title)).getText().toString());
        // The tap passes the group's own values to the rounds screen, the same extras
        // GroupRoundsTest starts it with.
        groupA.performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(GironeActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("101", started.getStringExtra("idg"));
        assertEquals("10", started.getStringExtra("idt"));
        assertEquals(3, started.getIntExtra("totale", 0));
        assertEquals(2, started.getIntExtra("attuale", 0));
        assertEquals(3, started.getIntExtra("classifica", 0));
        assertEquals(1, started.getIntExtra("ar", 0));
    }

    @Test
    public void failedLoadsShowTheErrorRowAndALeftTabStaysQuiet() throws Exception {
        // No feed exists for tournament 99, so both tabs end their first load with a status row as
        // their last item, each with its own error text.
        TorneiActivity activity = (TorneiActivity) StartApp.start(TorneiActivity.class.getName(), "idt=99;title=Coppa;subtitle=2025/26");
        TournamentListFragment next = (TournamentListFragment) tab(activity, 0);
        EventListFragment groups = (EventListFragment) tab(activity, 1);
        assertEquals(activity.getString(2131951735), ((BaseFeedAdapter.StatusItem) next.adapter.items.get(next.adapter.items.size() - 1)).text);
        assertEquals(activity.getString(R.string.tccApiDataError), ((BaseFeedAdapter.StatusItem) groups.adapter.items.get(groups.adapter.items.size() - 1)).text);

        // a load that ends after its tab was left
        activity.getSupportFragmentManager().beginTransaction().remove(next).commitNow();
        // The task's completion is called by hand, with a null result, on the removed fragment;
        // the test passes if that throws nothing.
        new TournamentLoadTask(next, next, 0, false).onPostExecute(null);
    }

    @Test
    public void starredTournamentStaysStarredAfterRestart() throws Exception {
        // Empty extras open the list of tournaments; the star on its second GoalRecord row is
        // tapped and settle lets the choice be stored.
        TorneiActivity activity = (TorneiActivity) StartApp.start(TorneiActivity.class.getName(), "");
        EventListFragment list = (EventListFragment) tab(activity, 1);
        GoalRecord serieA = (GoalRecord) rows(list.adapter, GoalRecord.class).get(1);
        assertEquals("Serie A", serieA.title);
        int position = list.adapter.items.indexOf(serieA);
        row(list.recyclerView, position).findViewById(R.id.btnInCamp).performClick();
        StartApp.settle();

        // A fresh activity reads the stored favourite back; the same position is reused because
        // both starts list the tournaments in the same order.
        TorneiActivity again = (TorneiActivity) StartApp.start(TorneiActivity.class.getName(), "");
        EventListFragment list2 = (EventListFragment) tab(again, 1);
        View star = row(list2.recyclerView, position).findViewById(R.id.btnInCamp);
        assertTrue(star.isSelected());
        TournamentListFragment next = (TournamentListFragment) tab(again, 0);
        // The starred tournament also becomes the filter of the next-matches tab, here "20".
        assertEquals("20", next.tournamentFilter);
    }
}
