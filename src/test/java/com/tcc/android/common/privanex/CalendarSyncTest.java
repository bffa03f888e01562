/*
 * Drives the tournament screen's group calendar icon against a local content server and checks
 * what the calendar provider holds afterwards. setUp copies the test feeds into a temporary
 * directory, points the app at a ContentServer on that copy, grants both calendar permissions and
 * switches the calendar preference on, so each test starts able to sync. Each test opens the
 * groups tab and clicks an icon found by calendarIcon. It then runs the sync for the account from
 * CalendarSyncAdapter through SyncHost and reads calendars or events back with rows. Tests that
 * need another server answer edit the copied feed files before the screen or the sync reads them.
 */
package com.tcc.android.common.privanex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.accounts.Account;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.preference.PreferenceManager;
import android.provider.CalendarContract;
import android.view.View;

import app.calendar.ui.EventListFragment;
import app.model.GironeItem;
import app.net.NetUtils;

import calendarsync.CalendarSyncAdapter;

import com.google.firebase.messaging.RemoteMessage;
import com.tcc.android.common.R;
import com.tcc.android.common.TCCFirebaseMessagingService;
import com.tcc.android.common.premium.PremiumListActivity;

import host.ContentServer;
import host.StartApp;
import host.SyncHost;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Stream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;

/**
 * The calendar icon of a group adds its device calendar with one event per match, a
 * calendar push syncs it again, the icon removes it; a second calendar needs premium.
 */
@RunWith(RobolectricTestRunner.class)
public class CalendarSyncTest {

    /**
     * Serves the copied feeds; created in setUp and stopped after each test.
     */
    private ContentServer server;
    /**
     * Temporary copy of the feeds; a test rewrites files here, and the server answers the changed
     * text on the next request, as the second sync in the first test shows.
     */
    private Path data;
    private Application app;

    @Before
    public void setUp() throws Exception {
        // a copy of the data, so that a result can change between two syncs
        data = Files.createTempDirectory("tornei");
        // Files.walk yields each directory before its contents, so copying in walk order creates
        // each target directory before the files that go into it; the root itself is skipped
        // because data already exists.
        Path from = new File("src/test/resources/tornei").toPath();
        try (Stream<Path> files = Files.walk(from)) {
            for (Path p : (Iterable<Path>) files::iterator)
                if (!p.equals(from))
                    Files.copy(p, data.resolve(from.relativize(p).toString()));
        }
        server = new ContentServer(data.toFile());
        // Points network requests at the local server through the property named by NetUtils;
        // stopServer clears it again so it does not carry over to other tests.
        System.setProperty(NetUtils.SERVER_PROPERTY, server.address());
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR);
        // Every test in this class starts with the calendar preference on.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("tccPreferenceCalendar", true).commit();
    }

    @After
    public void stopServer() {
        server.stop();
        System.clearProperty(NetUtils.SERVER_PROPERTY);
    }

    /**
     * Finds the group row in the adapter's items by its id and lays it out through
     * TournamentsTest.row, so the returned icon is a real bound view that can take clicks; fails
     * the test when no group has that id.
     */
    private static View calendarIcon(EventListFragment list, String groupId) {
        for (Object item : list.adapter.items)
            if (item instanceof GironeItem && ((GironeItem) item).id.equals(groupId))
                return TournamentsTest.row(list.recyclerView, list.adapter.items.indexOf(item)).findViewById(R.id.btn_calendar);
        throw new AssertionError("no group " + groupId);
    }

    private List<String> rows(android.net.Uri uri, String column) {
        List<String> rows = new ArrayList<>();
        // Events are sorted by start time, then title, so the expected lists below follow the
        // match order; calendars get no sort order and come back in the provider's order.
        try (Cursor c = app.getContentResolver().query(uri, new String[] {column}, null, null,
                uri.equals(CalendarContract.Events.CONTENT_URI) ? "dtstart, title" : null)) {
            while (c.moveToNext())
                rows.add(c.getString(0));
        }
        return rows;
    }

    @Test
    public void groupCalendarIsAddedSyncedAndRemoved() throws Exception {
        // Tournament id 10 and group 101 together give the calendar name c10-g101 checked below:
        // c, the tournament id, -g, the group id.
        TorneiActivity activity = (TorneiActivity) StartApp.start(TorneiActivity.class.getName(), "idt=10;title=Champions League;subtitle=2025/26");
        EventListFragment list = (EventListFragment) TournamentsTest.tab(activity, 1);
        Account account = CalendarSyncAdapter.getOrCreateAccount(app);

        // The click selects the group; SyncHost.run then performs the sync for the app's calendar
        // account, and settle lets pending main-thread work finish before the icon state is read.
        calendarIcon(list, "101").performClick();
        SyncHost.run(account);
        StartApp.settle();
        assertEquals(List.of("c10-g101"), rows(CalendarContract.Calendars.CONTENT_URI, CalendarContract.Calendars.NAME));
        assertEquals(List.of("Champions League 2025/26 - Girone A"), rows(CalendarContract.Calendars.CONTENT_URI, CalendarContract.Calendars.CALENDAR_DISPLAY_NAME));
        // Played matches carry their score in the title and unplayed ones only the teams; six
        // events are the whole group, four teams each meeting once.
        assertEquals(List.of("Inter-Porto 2-0", "Celtic-Basilea 1-1", "Basilea-Inter", "Porto-Celtic", "Inter-Celtic", "Porto-Basilea"),
                rows(CalendarContract.Events.CONTENT_URI, CalendarContract.Events.TITLE));
        assertEquals("In TV: Sky Sport", rows(CalendarContract.Events.CONTENT_URI, CalendarContract.Events.DESCRIPTION).get(0));
        assertEquals("c10-g101", PreferenceManager.getDefaultSharedPreferences(app).getString("tccPreferenceCalendarSynced", ""));
        // The icon shows the group as selected once its calendar is synced.
        assertTrue(calendarIcon(list, "101").isSelected());

        // Porto-Celtic is played; a calendar push syncs again
        Path feed = data.resolve("fcinter1908.db.v1.api.example/?a=calendario&thumbsize=100&idg=101");
        String xml = new String(Files.readAllBytes(feed), StandardCharsets.UTF_8);
        // Marks the fourth match as played with a score and stato 2; the search text must match
        // the feed exactly, or the file stays unchanged and the next assertion fails.
        Files.write(feed, xml.replace("<squadra1>Porto</squadra1><squadra2>Celtic</squadra2><reti1></reti1><reti2></reti2><stato>0</stato>",
                "<squadra1>Porto</squadra1><squadra2>Celtic</squadra2><reti1>1</reti1><reti2>3</reti2><stato>2</stato>").getBytes(StandardCharsets.UTF_8));
        TCCFirebaseMessagingService push = Robolectric.buildService(TCCFirebaseMessagingService.class).create().get();
        // The push type is the calendar key after the prefix calendar-; the sync run right after
        // must pick up the edited feed, which the changed fourth title proves.
        push.onMessageReceived(new RemoteMessage.Builder("calendar").addData("type", "calendar-c10-g101").build());
        SyncHost.run(account);
        assertEquals(List.of("Inter-Porto 2-0", "Celtic-Basilea 1-1", "Basilea-Inter", "Porto-Celtic 1-3", "Inter-Celtic", "Porto-Basilea"),
                rows(CalendarContract.Events.CONTENT_URI, CalendarContract.Events.TITLE));

        // A second click on the selected icon deselects it; after the next sync both the calendar
        // and all its events are gone.
        calendarIcon(list, "101").performClick();
        SyncHost.run(account);
        assertTrue(rows(CalendarContract.Calendars.CONTENT_URI, CalendarContract.Calendars.NAME).isEmpty());
        assertTrue(rows(CalendarContract.Events.CONTENT_URI, CalendarContract.Events.TITLE).isEmpty());
    }

    @Test
    public void groupOfTheFirstOfTwoSeriesKeepsItsMatches() throws Exception {
        // the league answers two series: Girone A in the first, Girone B in the second
        Path tornei = data.resolve("fcinter1908.db.v1.api.example/?a=tornei&thumbsize=100&idt=10");
        String xml = new String(Files.readAllBytes(tornei), StandardCharsets.UTF_8);
        // head is the tournament's own header, from its opening tag up to its first group.
        String head = xml.substring(xml.indexOf("<torneo>"), xml.indexOf("<girone>"));
        // Closes the first tournament right after group 101 and opens a copy of the header before
        // group 102, so the answer holds two series with one group each.
        Files.write(tornei, xml.replace("</girone><girone><idgirone>102", "</girone></gironi></gruppo></gruppi></torneo>" + head + "<girone><idgirone>102")
                .getBytes(StandardCharsets.UTF_8));
        TorneiActivity activity = (TorneiActivity) StartApp.start(TorneiActivity.class.getName(), "idt=10;title=Champions League;subtitle=2025/26");
        EventListFragment list = (EventListFragment) TournamentsTest.tab(activity, 1);

        calendarIcon(list, "101").performClick();
        SyncHost.run(CalendarSyncAdapter.getOrCreateAccount(app));
        // Group 101 must still get all six events although its series is not the last one in the
        // answer.
        assertEquals(List.of("Inter-Porto 2-0", "Celtic-Basilea 1-1", "Basilea-Inter", "Porto-Celtic", "Inter-Celtic", "Porto-Basilea"),
                rows(CalendarContract.Events.CONTENT_URI, CalendarContract.Events.TITLE));
    }

    @Test
    public void calendarPermissionIsAskedBeforeTheSync() throws Exception {
        // With both permissions denied, the click has to ask for them instead of syncing.
        shadowOf(app).denyPermissions(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR);
        TorneiActivity activity = (TorneiActivity) StartApp.start(TorneiActivity.class.getName(), "idt=10;title=Champions League;subtitle=2025/26");
        EventListFragment list = (EventListFragment) TournamentsTest.tab(activity, 1);
        Account account = CalendarSyncAdapter.getOrCreateAccount(app);

        calendarIcon(list, "101").performClick();
        // Write is asked before read, in a single request.
        assertEquals(List.of(Manifest.permission.WRITE_CALENDAR, Manifest.permission.READ_CALENDAR),
                List.of(shadowOf(activity).getLastRequestedPermission().requestedPermissions));
        // No sync was requested for the account while the permissions were missing.
        assertNull(ShadowContentResolver.getStatus(account, CalendarContract.AUTHORITY));

        shadowOf(app).grantPermissions(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR);
        // Request code 1 with both grants is what the activity gets when the user accepts; it must
        // then request the deferred sync, carrying the calendar key in its extras under id.
        activity.onRequestPermissionsResult(1, new String[] {Manifest.permission.WRITE_CALENDAR, Manifest.permission.READ_CALENDAR},
                new int[] {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        assertEquals("c10-g101", ShadowContentResolver.getStatus(account, CalendarContract.AUTHORITY).syncExtras.getString("id"));
    }

    @Test
    public void anotherTournamentsCalendarLeavesTheGroupIconsFree() throws Exception {
        // the whole calendar of tournament 105, whose key starts like tournament 10's
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("tccPreferenceCalendarSelelected", "c105").commit();
        TorneiActivity activity = (TorneiActivity) StartApp.start(TorneiActivity.class.getName(), "idt=10;title=Champions League;subtitle=2025/26");
        EventListFragment list = (EventListFragment) TournamentsTest.tab(activity, 1);

        View icon = calendarIcon(list, "101");
        // The stored key c105 shares the prefix c10 with this tournament's keys, so the icon must
        // stay free: enabled and not selected.
        assertTrue(icon.isEnabled());
        assertFalse(icon.isSelected());
    }

    @Test
    public void secondCalendarWithoutPremiumOpensPremium() throws Exception {
        // A calendar for group 101 is already selected, so group 102 would be a second one.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("tccPreferenceCalendarSelelected", "c10-g101").commit();
        TorneiActivity activity = (TorneiActivity) StartApp.start(TorneiActivity.class.getName(), "idt=10;title=Champions League;subtitle=2025/26");
        EventListFragment list = (EventListFragment) TournamentsTest.tab(activity, 1);

        // Without premium the click opens the premium list and requests no sync.
        calendarIcon(list, "102").performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(PremiumListActivity.class.getName(), started.getComponent().getClassName());
        assertNull(ShadowContentResolver.getStatus(CalendarSyncAdapter.getOrCreateAccount(app), CalendarContract.AUTHORITY));
    }
}
