package app.push;

import android.content.Context;
import android.sax.EndTextElementListener;
import android.sax.RootElement;
import android.util.Log;
import android.util.Xml;

import androidx.fragment.app.FragmentActivity;

import app.net.NetUtils;
import app.tcc.ui.PreferenceSaveTask;

import com.google.android.gms.tasks.Tasks;
import com.google.firebase.messaging.FirebaseMessaging;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import org.xml.sax.SAXException;

/**
 * Calls of the push server (same host as the category list, {@code https://<prefix>.push.v1.api.example/}),
 * made off the main thread by SubscriptionAsyncTask:
 * <ul>
 * <li>{@code ?action=subscriptions&id=<token>&output=xml} answers
 * {@code <tcc><tipi>type1,type2</tipi></tcc>}: the type codes this device is subscribed to;</li>
 * <li>{@code ?action=subscribe|unsubscribe&id=<token>&type=<t1,t2>&output=xml}: a 2xx answer means
 * the change was stored.</li>
 * </ul>
 */
public final class ActionBinder {
    private static final String TAG = "TCC PUSH";

    private ActionBinder() {
    }

    /**
     * Makes sure a push registration token is stored: when none is, asks Firebase Messaging for the
     * current token (blocking, so only off the main thread) and stores it.
     */
    public static void prepare(FragmentActivity activity) {
        String stored = activity.getSharedPreferences(PreferenceSaveTask.PREFS_NAME, Context.MODE_PRIVATE).getString(PreferenceSaveTask.KEY_TOKEN, "");
        if (!stored.isEmpty()) {
            return;
        }
        try {
            String token = Tasks.await(FirebaseMessaging.getInstance().getToken(), 30, TimeUnit.SECONDS);
            if (token != null && !token.isEmpty()) {
                PreferenceSaveTask.saveToken(activity, token);
            }
        } catch (Exception e) {
            // No Firebase configuration or no Play services: the token stays empty and the caller
            // reports the error.
            Log.w(TAG, "Push token not available: " + e);
        }
    }

    public static ArrayList fetchSubscriptions(FragmentActivity activity, String host, String registrationId) {
        final ArrayList<String> subscriptions = new ArrayList<String>();
        RootElement root = new RootElement("tcc");
        root.getChild("tipi").setEndTextElementListener(new EndTextElementListener() {
            @Override
            public void end(String body) {
                for (String type : body.split(",")) {
                    if (!type.trim().isEmpty()) {
                        subscriptions.add(type.trim());
                    }
                }
            }
        });
        try (InputStream in = NetUtils.openStream(baseUrl(host) + "?action=subscriptions&id=" + encode(registrationId) + "&output=xml")) {
            Xml.parse(in, Xml.Encoding.UTF_8, root.getContentHandler());
        } catch (IOException ex) {
            throw new RuntimeException("Network error (" + ex.getMessage() + ")");
        } catch (SAXException ex2) {
            throw new RuntimeException("Parse error (" + ex2.getMessage() + ")");
        }
        return subscriptions;
    }

    public static boolean updateSubscription(FragmentActivity activity, String host, String action, String registrationId, String types) {
        try (InputStream in = NetUtils.openStream(baseUrl(host) + "?action=" + action + "&id=" + encode(registrationId) + "&type=" + encode(types) + "&output=xml")) {
            return true;
        } catch (IOException ex) {
            Log.w(TAG, action + " failed: " + ex.getMessage());
            return false;
        }
    }

    private static String baseUrl(String host) {
        return "https://" + host + ".push.v1.api.example/";
    }

    private static String encode(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
