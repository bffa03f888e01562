/*
 * Opens the group rounds screen with extras naming the group, its number of rounds and its current
 * round, against feeds served by a local ContentServer. round picks the page fragment whose g
 * argument is the round number, and rows flattens that page's adapter items into strings, so each
 * page is compared as a plain list. The tests page through the rounds, click a match and pick a
 * menu item, checking the activity each one starts, and check the error row of a round the server
 * does not answer.
 */
package com.tcc.android.common.privanex;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.calendar.ui.GironeFragment;
import app.model.DividerItem;
import app.model.LinkItem;
import app.model.MatchRecord;
import app.net.NetUtils;
import app.tcc.ui.BaseFeedAdapter;

import com.tcc.android.common.R;
import com.tcc.android.common.live.LiveActivity;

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
 * A group's rounds, one page per round, opened on the current round; a match row opens
 * its live page and the menu the standings.
 */
@RunWith(RobolectricTestRunner.class)
public class GroupRoundsTest {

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
     * Looks through the fragments the activity holds and returns the page whose g argument equals
     * the round as text; fails when none has it.
     */
    private static GironeFragment round(GironeActivity activity, String g) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments())
            if (f instanceof GironeFragment && g.equals(f.getArguments().getString("g")))
                return (GironeFragment) f;
        throw new AssertionError("no page for round " + g);
    }

    /** Dividers as their text (month names, which follow the locale, as "m"), matches as "home - away", documents as their title. */
    private static List<String> rows(GironeFragment page) {
        List<String> rows = new ArrayList<>();
        for (Object item : page.adapter.items) {
            if (item instanceof DividerItem)
                rows.add("# " + ((DividerItem) item).title.replaceAll("[^ 0-9]+", "m"));
            else if (item instanceof MatchRecord)
                rows.add(((MatchRecord) item).getTitle());
            else if (item instanceof LinkItem)
                rows.add(((LinkItem) item).title);
        }
        return rows;
    }

    @Test
    public void opensOnTheCurrentRoundAndSwipesToTheNext() throws Exception {
        GironeActivity activity = (GironeActivity) StartApp.start(GironeActivity.class.getName(),
                "idg=101;idt=10;title=Champions League Girone A;subtitle=2025/26;totale:int=3;attuale:int=2;classifica:int=3;sd:int=0;ar:int=1");

        assertEquals(3, activity.viewPager.getAdapter().getCount());
        // With attuale 2 the pager opens on index 1, since pages count from zero and rounds from
        // one.
        assertEquals(1, activity.viewPager.getCurrentItem());
        assertEquals(List.of("# 11 m 2026", "Porto - Celtic", "Basilea - Inter", "# m", "Regolamento"),
                rows(round(activity, "2")));

        // Moving to the last index and settling lets the third round's page finish loading before
        // its items are read.
        activity.viewPager.setCurrentItem(2);
        StartApp.settle();
        assertEquals(List.of("# 04 m 2026", "Inter - Celtic", "# 05 m 2026", "Porto - Basilea"),
                rows(round(activity, "3")));

        GironeFragment page = round(activity, "3");
        // Adapter position 1 is the first match, right after the date divider at position 0.
        View match = TournamentsTest.row(page.recyclerView, 1);
        // the stato code ("0") is no text for the row
        assertEquals("", ((TextView) match.findViewById(R.id.match_status)).getText().toString());
        // The click opens the live page, passing the match's id as idlive.
        match.performClick();
        Intent live = shadowOf(activity).getNextStartedActivity();
        assertEquals(LiveActivity.class.getName(), live.getComponent().getClassName());
        assertEquals("7005", live.getStringExtra("idlive"));

        // The menu item with this id opens the standings of the same group, passing its idg and
        // its classifica value.
        activity.onOptionsItemSelected(new RoboMenuItem(2131362252));
        Intent standings = shadowOf(activity).getNextStartedActivity();
        assertEquals(ClassificaActivity.class.getName(), standings.getComponent().getClassName());
        assertEquals("101", standings.getStringExtra("idg"));
        assertEquals(3, standings.getIntExtra("classifica", 0));
    }

    @Test
    public void aRoundThatFailsToLoadShowsTheError() throws Exception {
        // the group has a fourth round the server does not answer
        GironeActivity activity = (GironeActivity) StartApp.start(GironeActivity.class.getName(),
                "idg=101;idt=10;title=Champions League Girone A;subtitle=2025/26;totale:int=4;attuale:int=4;classifica:int=3;sd:int=0;ar:int=1");

        // With totale 4 and attuale 4 the pager opens on the fourth page, whose request the server
        // cannot answer, so the page holds only the status row with the load error text.
        List items = round(activity, "4").adapter.items;
        assertEquals(1, items.size());
        assertEquals(activity.getString(R.string.string_0077), ((BaseFeedAdapter.StatusItem) items.get(0)).text);
    }
}
