/*
 * The tests start the launcher activity against a local content server, open its navigation drawer
 * and tap rows by their visible title, then read the intent the activity started. find walks the
 * drawer's view tree depth-first to the first TextView whose text equals the title, and choose
 * clicks that view's parent, the clickable row. FlagResources, installed as a shadow, lets a test
 * override boolean resources through its BOOLS map, which stop clears together with the server and
 * its property. openDrawer and choose are public and static so other tests can drive the drawer
 * the same way.
 */
package navigation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.view.GravityCompat;

import app.net.NetUtils;

import com.google.android.material.navigation.NavigationView;
import com.tcc.android.common.FlagResources;
import com.tcc.android.common.R;
import com.tcc.android.common.articles.ArticlesActivity;
import com.tcc.android.common.preferences.TCCPreferencesActivity;
import com.tcc.android.common.privanex.TorneiActivity;

import host.ContentServer;
import host.StartApp;

import java.io.File;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * The entries of the home screen's drawer open what they name; entries switched off by
 * their resources or by a missing network stay hidden.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = FlagResources.class)
public class DrawerTest {

    private ContentServer server;

    /** Starts the launcher as the app starts, and opens its drawer. */
    public static ArticlesActivity openDrawer(ContentServer server) throws Exception {
        // Must be set before the activity starts, since its first loads read the server address at
        // start.
        System.setProperty(NetUtils.SERVER_PROPERTY, server.address());
        ArticlesActivity activity = (ArticlesActivity) StartApp.start(ArticlesActivity.class.getName(), "");
        // Opens without animation, so the rows exist once the looper has settled.
        activity.drawerLayout.openDrawer(GravityCompat.START, false);
        StartApp.settle();
        return activity;
    }

    /** Taps the drawer row showing this title. */
    public static void choose(ArticlesActivity activity, String title) {
        // A title not shown in the drawer gives null here, and the test then fails with an
        // exception instead of an assertion.
        TextView text = find(activity.findViewById(R.id.nav_view), title);
        ((View) text.getParent()).performClick();
    }

    private static TextView find(View view, String title) {
        // contentEquals compares the text whatever CharSequence type the view holds, styled text
        // included.
        if (view instanceof TextView && title.contentEquals(((TextView) view).getText()))
            return (TextView) view;
        // Children are searched in order and the first match wins, so with duplicate titles the
        // earliest row is tapped.
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i), title);
                if (found != null)
                    return found;
            }
        // Null when neither this view nor any descendant shows the title.
        return null;
    }

    @After
    public void stop() {
        // BOOLS outlives the test, so an override left here would switch entries off in the next
        // test.
        FlagResources.BOOLS.clear();
        if (server != null)
            server.stop();
        System.clearProperty(NetUtils.SERVER_PROPERTY);
    }

    @Test
    public void entriesOpenWhatTheyName() throws Exception {
        server = new ContentServer(new File("src/test/resources/drawer"));
        ArticlesActivity activity = openDrawer(server);

        choose(activity, activity.getString(R.string.menu_settings_title));
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(TCCPreferencesActivity.class.getName(), settings.getComponent().getClassName());

        choose(activity, activity.getString(R.string.menu_synch_title));
        Intent synch = shadowOf(activity).getNextStartedActivity();
        assertEquals(TorneiActivity.class.getName(), synch.getComponent().getClassName());
        // The tournaments entry starts its activity with no extras at all.
        assertTrue(synch.getExtras() == null);

        // menuTitles and menuUrls pair by index: the first title must open the first URL.
        choose(activity, activity.getResources().getStringArray(R.array.menuTitles)[0]);
        Intent link = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals(activity.getResources().getStringArray(R.array.menuUrls)[0], link.getDataString());

        choose(activity, activity.getString(R.string.menu_instagram_title));
        Intent instagram = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, instagram.getAction());
        assertEquals(activity.getString(R.string.instagram_url), instagram.getDataString());

        // about offers the privacy and contact pages of the resources
        choose(activity, activity.getString(R.string.menu_about_label));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        // Item 1 of the about list is the contact page, opened as a view intent on the contact URL
        // resource.
        Intent contact = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, contact.getAction());
        assertEquals(activity.getString(R.string.contact_url), contact.getDataString());
    }

    @Test
    public void entriesSwitchedOffStayHidden() throws Exception {
        // Only the twitter entry is switched off by a resource; the others below react to the
        // missing network.
        FlagResources.BOOLS.put(R.bool.drawer_twitter_enabled, false);
        Context app = RuntimeEnvironment.getApplication();
        // With no active network, entries that need one hide as the drawer opens.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        server = new ContentServer(new File("src/test/resources/drawer"));
        ArticlesActivity activity = openDrawer(server);

        Menu menu = ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu();
        assertFalse(menu.findItem(R.id.menu_twitter).isVisible());
        assertFalse(menu.findItem(R.id.menu_facebook).isVisible());
        assertFalse(menu.findItem(R.id.menu_rate).isVisible());
        // Instagram stays visible, so a missing network does not hide every entry.
        assertTrue(menu.findItem(R.id.menu_instagram).isVisible());
        // A hidden menu item leaves no row with its title in the view tree.
        assertTrue(find(activity.findViewById(R.id.nav_view), activity.getString(R.string.menu_twitter_title)) == null);
    }
}
