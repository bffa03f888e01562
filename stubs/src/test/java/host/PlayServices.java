package host;

import android.app.Application;
import android.content.Context;
import android.os.Looper;

import app.tcc.ui.PreferenceSaveTask;

import com.tcc.android.common.TCCFirebaseMessagingService;

import org.robolectric.Robolectric;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part, not the app's: Google Play services, which this host lacks. On a device it hands
 * the app its push registration token through the app's FirebaseMessagingService.onNewToken; here
 * the start makes that token (system property start.token, DEFAULT_TOKEN unless set; an empty one
 * hands none, as on a device without Play services) and hands it to the app's real
 * TCCFirebaseMessagingService.
 */
public final class PlayServices {

    public static final String TOKEN_PROPERTY = "start.token";
    public static final String DEFAULT_TOKEN = "device-token-1";

    private PlayServices() {
    }

    static void deliverToken(Application app) throws InterruptedException {
        String token = System.getProperty(TOKEN_PROPERTY, DEFAULT_TOKEN);
        if (token.isEmpty())
            return;
        Robolectric.buildService(TCCFirebaseMessagingService.class).create().get().onNewToken(token);
        // the app stores it off the main thread; on a device that is done long before a screen opens
        for (int i = 0; i < 100 && !token.equals(app.getSharedPreferences(PreferenceSaveTask.PREFS_NAME, Context.MODE_PRIVATE)
                .getString(PreferenceSaveTask.KEY_TOKEN, "")); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }
}
