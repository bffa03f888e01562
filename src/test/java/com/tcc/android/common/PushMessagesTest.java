/*
 * Feeds Firebase Messaging intents to TCCFirebaseMessagingService the way the library does, then
 * checks the notifications, channels and tap intents that result. Each test starts a fresh service
 * in createService. deliver runs handleIntent on a single worker thread, waits for it to finish,
 * and then lets the main thread settle before any assertion. deliverMessage builds a data-message
 * intent whose extras are the message's data keys. The token test uses the same path with a
 * new-token intent and checks the stored preference.
 */
package com.tcc.android.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import androidx.core.app.NotificationCompat;

import calendarsync.CalendarSyncAdapter;

import com.tcc.android.common.articles.ReadArticleActivity;
import com.tcc.android.common.live.LiveActivity;
import com.tcc.android.common.media.ListGalleriesActivity;
import com.tcc.android.common.radio.RadioActivity;
import com.squareup.picasso.PicassoProvider;

import host.ContentServer;
import host.StartApp;

import java.io.File;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;

/**
 * The push service stores a new token where the subscriptions read it, and turns each
 * message into the notification of its type, whose tap opens the screen of its content.
 */
@RunWith(RobolectricTestRunner.class)
public class PushMessagesTest {

    private TCCFirebaseMessagingService service;
    private NotificationManager notifications;
    // the library hands intents to the service on its own worker thread
    private final ExecutorService worker = Executors.newSingleThreadExecutor();

    @Before
    public void createService() {
        // setupService creates the service and runs its onCreate before any intent is delivered.
        service = Robolectric.setupService(TCCFirebaseMessagingService.class);
        notifications = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @After
    public void stopWorker() {
        // JUnit makes a new test instance, and so a new executor, for each test; shutdownNow ends
        // this test's worker thread.
        worker.shutdownNow();
    }

    /** Delivers an intent to the service as Firebase Messaging does. */
    private void deliver(Intent intent) throws Exception {
        // get() blocks until handleIntent returns and rethrows any exception it threw, wrapped, so
        // a failure in the service fails the test.
        worker.submit(() -> service.handleIntent(intent)).get();
        // Runs the main-thread work the handling posted, such as posting the notification, before
        // anything is checked.
        StartApp.settle();
    }

    private void deliverMessage(String type, String id, String title, String description) throws Exception {
        deliverMessage(type, id, title, description, "");
    }

    /** A data message as FCM delivers it: its data keys are the intent's extras. */
    private void deliverMessage(String type, String id, String title, String description, String image) throws Exception {
        Intent intent = new Intent("com.google.android.c2dm.intent.RECEIVE");
        intent.putExtra("from", "/topics/" + type);
        // The type and id are joined into the message id, so each message the tests send has a
        // different one.
        intent.putExtra("google.message_id", "0:" + type + id);
        intent.putExtra("type", type);
        intent.putExtra("idcontent", id);
        intent.putExtra("title", title);
        intent.putExtra("description", description);
        intent.putExtra("image", image);
        deliver(intent);
    }

    @Test
    public void articleMessageOpensTheReaderOnItsArticle() throws Exception {
        deliverMessage("article-top", "123", "Colpo di mercato", "Mercato");

        // The test expects notification id 4000123 for content id 123. The match, album and radio
        // cases follow the same pattern with 2000000, 1000000 and 3000000 added to the content id.
        Notification notification = shadowOf(notifications).getNotification(4000123);
        // The message type "article-top" is expected on the channel "article-generic", named
        // "Notizie".
        assertEquals("article-generic", notification.getChannelId());
        assertEquals("Notizie", notifications.getNotificationChannel("article-generic").getName().toString());
        assertEquals("Colpo di mercato", notification.extras.getString(Notification.EXTRA_TITLE));
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(ReadArticleActivity.class.getName(), tap.getComponent().getClassName());
        // The tap opens the reader on a one-item list whose id is the message id with
        // "fcinter1908-" in front.
        assertEquals(List.of("fcinter1908-123"), tap.getStringArrayListExtra("ids"));
        assertEquals(List.of("Mercato"), tap.getStringArrayListExtra("sec"));
        assertEquals(0, tap.getIntExtra("position", -1));
    }

    @Test
    public void matchMessagesOpenTheLiveMatchOnTheirChannel() throws Exception {
        deliverMessage("match-goal", "37", "Inter-Milan 1-0", "Gol di Lautaro");
        deliverMessage("match-goal", "38", "Inter-Milan 1-1", "Gol annullato (VAR)");

        Notification goal = shadowOf(notifications).getNotification(2000037);
        assertEquals("match-generic", goal.getChannelId());
        Intent tap = shadowOf(goal.contentIntent).getSavedIntent();
        assertEquals(LiveActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals("37", tap.getStringExtra("idlive"));
        assertEquals("Inter-Milan 1-0", tap.getStringExtra("title"));
        // The second goal has the same type, but its description mentions VAR, and it is expected
        // on "match-var".
        assertEquals("match-var", shadowOf(notifications).getNotification(2000038).getChannelId());
    }

    @Test
    public void albumAndRadioMessagesOpenTheirScreens() throws Exception {
        // Picasso downloads the message's image (from the replacement server)
        Robolectric.setupContentProvider(PicassoProvider.class);
        ContentServer server = new ContentServer(new File("src/test/resources/push"));
        // The server is stopped in finally even if delivery fails. deliver has already waited for
        // the image download by then, so stopping it here is safe for the album message.
        try {
            deliverMessage("album-new", "7", "Le foto del derby", "", server.address() + "/img.example/derby.png");
        } finally {
            server.stop();
        }
        // An empty id gives the radio notification id 3000000.
        deliverMessage("radio-start", "", "In onda", "Il pre-partita");

        Notification album = shadowOf(notifications).getNotification(1000007);
        assertEquals("album-generic", album.getChannelId());
        // The downloaded image makes the album notification a big-picture notification with the
        // picture in its extras.
        assertEquals(NotificationCompat.BigPictureStyle.class.getName(), album.extras.getString(NotificationCompat.EXTRA_COMPAT_TEMPLATE));
        assertTrue(album.extras.containsKey(Notification.EXTRA_PICTURE));
        assertEquals(ListGalleriesActivity.class.getName(), shadowOf(album.contentIntent).getSavedIntent().getComponent().getClassName());
        Notification radio = shadowOf(notifications).getNotification(3000000);
        assertEquals("radio-generic", radio.getChannelId());
        assertEquals(RadioActivity.class.getName(), shadowOf(radio.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void calendarAndUnknownTypesPostNothing() throws Exception {
        // None of these three types posts a notification. The calendar one only asks for a sync of
        // the calendar account, so exactly one sync request is expected for it.
        deliverMessage("calendar-c12-", "", "", "");
        deliverMessage("match-halftime", "40", "Intervallo", "");
        deliverMessage("article", "41", "Senza evento", "");

        assertTrue(shadowOf(notifications).getAllNotifications().isEmpty());
        Context context = RuntimeEnvironment.getApplication();
        ShadowContentResolver.Status sync = ShadowContentResolver.getStatus(CalendarSyncAdapter.getOrCreateAccount(context), "com.android.calendar");
        assertEquals(1, sync.syncRequests);
    }

    @Test
    public void newTokenIsStoredForTheSubscriptions() throws Exception {
        // A token message carries the new token in the "token" extra.
        Intent intent = new Intent("com.google.firebase.messaging.NEW_TOKEN");
        intent.putExtra("token", "fcm-token-1");
        deliver(intent);

        // The subscriptions read the token from this preference file and key.
        assertEquals("fcm-token-1", RuntimeEnvironment.getApplication().getSharedPreferences("tccShareGCMName", Context.MODE_PRIVATE).getString("tccShareGCMId", ""));
    }
}
