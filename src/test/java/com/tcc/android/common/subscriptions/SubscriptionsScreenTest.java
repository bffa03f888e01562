package com.tcc.android.common.subscriptions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.Settings;

import androidx.fragment.app.DialogFragment;

import app.live.LiveEventLabels;
import app.net.NetUtils;
import app.subscription.NotificationCategory;
import app.subscription.SubscriptionAsyncTask;
import app.subscription.SubscriptionsFragment;
import app.tcc.ui.BaseFeedAdapter;
import app.tcc.ui.FragmentPagerBase;

import com.tcc.android.common.R;

import host.ContentServer;
import host.PlayServices;
import host.StartApp;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The push topics screen lists the server's categories with this device's subscriptions
 * ticked, and the dialog sends the change to the push server.
 */
@RunWith(RobolectricTestRunner.class)
public class SubscriptionsScreenTest {

    private static final String PUSH = "/fcinter1908.push.v1.api.example/";

    private ContentServer server;

    /** Starts the screen as the start command does: the host hands the app its token (PlayServices). */
    private LiveEventLabels openLiveTab() throws Exception {
        server = new ContentServer(new File("src/test/resources/push"));
        System.setProperty(NetUtils.SERVER_PROPERTY, server.address());
        // the live match menus start it with the live flag
        SubscriptionsActivity activity = (SubscriptionsActivity) StartApp.start(SubscriptionsActivity.class.getName(), "attuale:int=2");
        assertEquals(1, activity.viewPager.getCurrentItem());
        return (LiveEventLabels) ((FragmentPagerBase) activity.viewPager.getAdapter()).fragments.get(1);
    }

    @After
    public void stopServer() {
        if (server != null)
            server.stop();
        System.clearProperty(NetUtils.SERVER_PROPERTY);
        System.clearProperty(PlayServices.TOKEN_PROPERTY);
    }

    private static List<String> rows(LiveEventLabels tab) {
        List<String> rows = new ArrayList<>();
        for (Object item : tab.items)
            if (item instanceof NotificationCategory)
                rows.add(((NotificationCategory) item).title + " " + ((NotificationCategory) item).flags
                        + (((NotificationCategory) item).loading ? " loading" : ""));
        return rows;
    }

    /** Taps the category row of that title, toggles the labels at those indexes and confirms. */
    private void change(LiveEventLabels tab, String title, int... toggles) throws Exception {
        for (int i = 0; i < tab.items.size(); i++)
            if (tab.items.get(i) instanceof NotificationCategory && title.equals(((NotificationCategory) tab.items.get(i)).title))
                tab.onItemClick(i, null);
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        for (int index : toggles)
            shadowOf(dialog).clickOnItem(index);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        StartApp.settle();
    }

    @Test
    public void liveTabListsCategoriesAndSubscribesTheTickedType() throws Exception {
        LiveEventLabels tab = openLiveTab();
        // Inter: subscribed to start (1) and end (4); the derby: nothing
        assertEquals(List.of("Inter 5", "Derby 0"), rows(tab));

        server.requests.clear();
        change(tab, "Inter", 1); // tick "Cambio risultato"

        assertEquals(List.of(PUSH + "?action=subscribe&id=device-token-1&type=match-start-inter%2Cmatch-goal-inter%2Cmatch-end-inter&output=xml"),
                server.requests);
        assertEquals(List.of("Inter 7", "Derby 0"), rows(tab));
    }

    @Test
    public void blockedNotificationsOrARefusedChangeKeepTheSubscriptions() throws Exception {
        LiveEventLabels tab = openLiveTab();
        server.requests.clear();

        // Android 13+: the screen asked for the notification permission when it opened
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(tab.getActivity()).getNextStartedActivity().getAction());
        // notifications off: a tap asks to turn them on in the system settings, and sends nothing
        NotificationManager notifications = (NotificationManager) tab.getContext().getSystemService(Context.NOTIFICATION_SERVICE);
        shadowOf(notifications).setNotificationsEnabled(false);
        tab.onItemClick(1, null);
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment ask = (DialogFragment) tab.getActivity().getSupportFragmentManager().findFragmentByTag("TCCSubscriptionsRequest");
        ((AlertDialog) ask.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, shadowOf(tab.getActivity()).getNextStartedActivity().getAction());
        assertTrue(server.requests.isEmpty());
        shadowOf(notifications).setNotificationsEnabled(true);

        change(tab, "Inter", 2); // untick "Risultato finale": the server refuses the unsubscribe

        assertEquals(List.of(PUSH + "?action=subscribe&id=device-token-1&type=match-start-inter&output=xml",
                PUSH + "?action=unsubscribe&id=device-token-1&type=match-goal-inter%2Cmatch-end-inter&output=xml"), server.requests);
        assertEquals(List.of("Inter 5", "Derby 0"), rows(tab));
    }

    @Test
    public void articleTabListsTheCategoriesWithKnownTypes() throws Exception {
        server = new ContentServer(new File("src/test/resources/push"));
        System.setProperty(NetUtils.SERVER_PROPERTY, server.address());
        SubscriptionsActivity activity = (SubscriptionsActivity) StartApp.start(SubscriptionsActivity.class.getName(), "attuale:int=1");
        SubscriptionsFragment tab = (SubscriptionsFragment) ((FragmentPagerBase) activity.viewPager.getAdapter()).fragments.get(0);

        // a category without types is left out, and an unknown type of a category is passed over
        List<String> rows = new ArrayList<>();
        for (Object item : tab.items)
            if (item instanceof NotificationCategory)
                rows.add(((NotificationCategory) item).title + " " + ((NotificationCategory) item).getTypeNames().length);
        assertEquals(List.of("Inter 1", "Partite 1"), rows);
    }

    @Test
    public void withoutTokenShowsTheErrorAndSendsNothing() throws Exception {
        // a device without Play services: no token comes
        System.setProperty(PlayServices.TOKEN_PROPERTY, "");
        LiveEventLabels tab = openLiveTab();

        assertTrue(server.requests.stream().noneMatch(r -> r.startsWith(PUSH)));
        BaseFeedAdapter.StatusItem status = (BaseFeedAdapter.StatusItem) tab.adapter.items.get(tab.adapter.items.size() - 1);
        assertEquals(BaseFeedAdapter.TYPE_ERROR, status.kind);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.string_0077), status.text);

        // a load that ends after its tab was left
        tab.getActivity().getSupportFragmentManager().beginTransaction().remove(tab).commitNow();
        new SubscriptionAsyncTask(tab, tab, false).onPostExecute(null);
    }
}
