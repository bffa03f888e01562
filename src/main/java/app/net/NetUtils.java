/*
 * Groups stateless static helpers. openStream opens HTTP content with timeouts and an optional
 * switch to a local server. The preference checks read flags from the default shared preferences,
 * with false as the default. The track and log methods only write debug lines to Logcat under one
 * tag.
 */
package app.net;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;
import android.util.Log;

import com.tcc.android.common.TCCApplication;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Network, storage and tracking helpers shared by the whole app.
 */
public final class NetUtils {

    /**
     * System property naming a server (e.g. http://127.0.0.1:8080) that answers in place of the
     * content hosts: a request for http://host/path?query goes to that server as /host/path?query.
     */
    public static final String SERVER_PROPERTY = "tcc.server";

    private static final String TAG = "TCC";

    private NetUtils() {
    }

    public static InputStream openStream(String url) throws IOException {
        return openStream(new URL(url));
    }

    public static InputStream openStream(URL url) throws IOException {
        String server = System.getProperty(SERVER_PROPERTY);
        if (server != null && !server.isEmpty()) {
            // With the property set, the scheme, port and fragment of the request are dropped, and
            // host, path and query are appended to the server: host h, path /p and query q become
            // server + "/h/p?q".
            url = new URL(server + "/" + url.getHost() + url.getPath() + (url.getQuery() != null ? "?" + url.getQuery() : ""));
        }
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        // Times are in milliseconds: 15 seconds to connect and 20 seconds for each read.
        connection.setConnectTimeout(15000);
        connection.setReadTimeout(20000);
        connection.setInstanceFollowRedirects(true);
        // Asking for the response code performs the request, so redirects have been followed and
        // the status is known before any body is read.
        int code = connection.getResponseCode();
        // A status of 400 or more closes the connection and surfaces as an IOException naming the
        // code and the URL actually requested. On success the caller owns the returned stream and
        // must close it.
        if (code >= 400) {
            connection.disconnect();
            throw new IOException("HTTP " + code + " for " + url);
        }
        return connection.getInputStream();
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager and no active network both count as offline.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static boolean isPremium(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("tccPreferenceIsPremium", false);
    }

    public static boolean isCalendarEnabled(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("tccPreferenceCalendar", false);
    }

    /**
     * More than one synchronised calendar is a premium feature.
     */
    public static boolean allowsMultipleCalendars(Context context) {
        return isPremium(context);
    }

    public static boolean isNumeric(String value) {
        // Null and empty strings are not numeric; Character.isDigit also accepts non-ASCII Unicode
        // digits, so such strings pass.
        if (value == null || value.isEmpty())
            return false;
        for (int i = 0; i < value.length(); i++) {
            if (!Character.isDigit(value.charAt(i)))
                return false;
        }
        return true;
    }

    public static Bitmap scaleBitmap(Bitmap bitmap, int width, int height) {
        // The true argument turns on bilinear filtering, which smooths the scaled image.
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    public static String getStoragePath(Context context) {
        // The app's private internal files directory, which needs no storage permission.
        return context.getFilesDir().getAbsolutePath();
    }

    /**
     * Without a consent platform configured there is nothing to ask: consent counts as checked.
     */
    public static void initApplication(TCCApplication application) {
        // Both the in-memory flag and the stored preference are set, so code reading either sees
        // consent as checked; apply() writes the preference asynchronously.
        application.isCmpChecked = true;
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(application).edit();
        editor.putBoolean("tccPreferenceIsCMPChecked", true);
        editor.apply();
    }

    public static void trackScreen(Context context, String screen, String title) {
        Log.d(TAG, "screen " + screen + " " + title);
    }

    public static void trackEvent(Context context, String category, String action) {
        Log.d(TAG, "event " + category + " " + action);
    }

    public static void trackEvent(Context context, String category, String action, String label) {
        Log.d(TAG, "event " + category + " " + action + " " + label);
    }

    public static void trackContent(Context context, String type, String id, String title) {
        Log.d(TAG, "content " + type + " " + id + " " + title);
    }

    public static void trackPageView(Application application, String category, String title) {
        Log.d(TAG, "page " + category + " " + title);
    }

    public static void logEvent(Context context, String name, String value) {
        Log.d(TAG, "log " + name + " " + value);
    }

    public static void logEvent(Context context, String name, String key, String value) {
        Log.d(TAG, "log " + name + " " + key + "=" + value);
    }

    public static void logScreen(Context context, String screen, String category, String title) {
        Log.d(TAG, "screen " + screen + " " + category + " " + title);
    }
}
