/*
 * Checks the settings screen as reached from the launcher's drawer. openSettings opens the drawer
 * of an ArticlesActivity, picks the settings entry through DrawerTest.choose and builds
 * TCCPreferencesActivity from the intent that recorded. tap finds a preference row by its visible
 * title and clicks it. The FlagResources shadow lets a test set boolean resources before the app
 * reads them, and stop clears those values together with the server and the NetUtils property. One
 * test changes the text size and follows it into an open reader; the other turns two flags off,
 * then checks the removed entries, the notification settings intent and the consent reset.
 */
package com.tcc.android.common.preferences;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.articles.ArticleListFragment;
import app.net.NetUtils;

import com.tcc.android.common.FlagResources;
import com.tcc.android.common.R;
import com.tcc.android.common.articles.ArticlesActivity;
import com.tcc.android.common.articles.ReadArticleActivity;

import host.ContentServer;
import host.StartApp;

import java.io.File;

import navigation.DrawerTest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * The settings screen opened from the drawer saves the text size (an open reader follows
 * it), hides the entries switched off by resources, opens the system notification settings and
 * asks the consent again.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = FlagResources.class)
public class SettingsTest {

    /**
     * Title of an article in the drawer fixture; the reader is opened from the row that shows it.
     */
    private static final String TITLE = "Vittoria a San Siro, tre punti pesanti";

    private ContentServer server;

    @After
    public void stop() {
        // Overrides live in a static map and must be cleared, or the next test would still see
        // those flags switched off.
        FlagResources.BOOLS.clear();
        if (server != null)
            server.stop();
        System.clearProperty(NetUtils.SERVER_PROPERTY);
    }

    /**
     * Depth-first search for the first TextView whose text equals the string, checking the view
     * itself before its children; returns null when nothing matches.
     */
    private static TextView find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText()))
            return (TextView) view;
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null)
                    return found;
            }
        return null;
    }

    /** Opens the settings from the drawer of the launcher. */
    private TCCPreferencesActivity openSettings(ArticlesActivity home) throws Exception {
        // The drawer opens without animation, so a single settle leaves it open before the entry
        // is chosen.
        home.drawerLayout.openDrawer(GravityCompat.START, false);
        StartApp.settle();
        DrawerTest.choose(home, home.getString(R.string.menu_settings_title));
        // The drawer entry only records the intent; the settings activity is built from it by
        // hand.
        Intent intent = shadowOf(home).getNextStartedActivity();
        TCCPreferencesActivity settings = Robolectric.buildActivity(TCCPreferencesActivity.class, intent).setup().get();
        StartApp.settle();
        return settings;
    }

    /** Taps the settings row showing this title. */
    private static void tap(TCCPreferencesActivity settings, String title) {
        // A ListView creates child rows only when laid out, so it is measured and laid out here at
        // 1080 wide and up to 4000 high before getChildAt is searched.
        ListView list = settings.findViewById(android.R.id.list);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, 4000);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (find(row, title) != null) {
                // Child indexes count from the first visible row, so the adapter position adds
                // getFirstVisiblePosition; rows beyond the laid-out height cannot be found.
                int position = list.getFirstVisiblePosition() + i;
                list.performItemClick(row, position, list.getItemIdAtPosition(position));
                return;
            }
        }
        throw new AssertionError("no settings row " + title);
    }

    @Test
    public void largeTextIsSavedAndTheOpenReaderFollowsIt() throws Exception {
        server = new ContentServer(new File("src/test/resources/drawer"));
        ArticlesActivity home = DrawerTest.openDrawer(server);
        home.drawerLayout.closeDrawers();

        // the article of the list opens the reader
        View row = find(home.findViewById(R.id.pager), TITLE);
        // Climbs from the title text to the RecyclerView's direct child, the row view that
        // performClick is sent to.
        while (!(row.getParent() instanceof RecyclerView))
            row = (View) row.getParent();
        row.performClick();
        Intent read = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The reader stays open in the background while the settings change, so the test can check
        // that it picks up the new size.
        ReadArticleActivity reader = Robolectric.buildActivity(ReadArticleActivity.class, read).setup().get();
        StartApp.settle();

        TCCPreferencesActivity settings = openSettings(home);
        tap(settings, settings.getString(R.string.pref_text_size));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Picks the third entry of the size list, index 2, whose stored value is "2".
        shadowOf(dialog).clickOnItem(2);
        // the list preference closes its dialog through a post to the dialog's window, which
        // the host never attaches: close it as that post would
        dialog.dismiss();
        StartApp.settle();

        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(settings);
        // The value is stored as a string, and the summary must be the entry at the same index of
        // the entries array.
        assertEquals("2", preferences.getString("tccPreferenceGeneralTextSize", ""));
        String[] sizes = settings.getResources().getStringArray(R.array.array_0007);
        assertEquals(sizes[2], settings.settingsFragment.findPreference("tccPreferenceGeneralTextSize").getSummary());

        // The reader's first page, taken from its pager adapter, must have received the new size
        // value in its adapter.
        ArticleListFragment page = (ArticleListFragment) reader.pagerAdapter.fragments.valueAt(0);
        assertEquals("2", page.adapter.extra);
        TextView body = find(page.getView(), "Il racconto della partita.");
        assertNotNull(body);
        // Size 2 is expected to render the body at 21sp, converted to pixels with the reader's
        // display metrics; the 0.5 tolerance absorbs rounding.
        float large = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 21, reader.getResources().getDisplayMetrics());
        assertEquals(large, body.getTextSize(), 0.5f);
    }

    @Test
    public void entriesFollowTheirSwitchesAndOpenTheirTargets() throws Exception {
        // Both flags are set before the app starts, so the settings screen is built with them off.
        FlagResources.BOOLS.put(R.bool.bool_0002, false);
        FlagResources.BOOLS.put(R.bool.bool_000c, false);
        server = new ContentServer(new File("src/test/resources/drawer"));
        ArticlesActivity home = DrawerTest.openDrawer(server);
        TCCPreferencesActivity settings = openSettings(home);
        TCCPreferencesActivity.SettingsFragment fragment = settings.settingsFragment;

        // calendar off (and multilive home off): the calendar entries and their category are gone
        assertNull(fragment.findPreference("tccPreferenceCalendar"));
        assertNull(fragment.findPreference("tccPreferenceCategoryCalendar"));

        // The notification channels row starts the system's app notification settings for this
        // package.
        tap(settings, settings.getString(R.string.pref_notification_channels));
        Intent system = shadowOf(settings).getNextStartedActivity();
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, system.getAction());
        assertEquals(settings.getPackageName(), system.getStringExtra(Settings.EXTRA_APP_PACKAGE));

        // the consent platform of the ad configuration is "google": the reset entry asks again
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(settings);
        // The flag is set to false first, so true afterwards can only come from the reset entry;
        // commit writes synchronously.
        preferences.edit().putBoolean("tccPreferenceIsCMPChecked", false).commit();
        tap(settings, settings.getString(R.string.pref_reset_cmp));
        // settle lets the consent flow finish before the flag is read.
        StartApp.settle();
        assertTrue(preferences.getBoolean("tccPreferenceIsCMPChecked", false));
    }
}
