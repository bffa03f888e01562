/*
 * Writes the push token into private shared preferences, either at once through the static helper
 * or off the calling thread by executing the task.
 */
package app.tcc.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;

/**
 * Stores the push registration token (new FCM token) where the subscriptions screen reads it:
 * shared preferences "tccShareGCMName", key "tccShareGCMId".
 */
public final class PreferenceSaveTask extends AsyncTask<Void, Void, Void> {
    public static final String PREFS_NAME = "tccShareGCMName";
    public static final String KEY_TOKEN = "tccShareGCMId";

    private final Context context;
    private final String token;

    public PreferenceSaveTask(Context context, String token) {
        // Only the application context is held, so a pending task does not keep an activity alive.
        this.context = context.getApplicationContext();
        this.token = token;
    }

    public static void saveToken(Context context, String token) {
        SharedPreferences.Editor editor = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit();
        // A null token is stored as an empty string, so the key is always present after a save.
        editor.putString(KEY_TOKEN, token == null ? "" : token);
        // commit writes to disk before returning, which is why the task calls it from
        // doInBackground.
        editor.commit();
    }

    @Override
    protected Void doInBackground(Void... params) {
        saveToken(this.context, this.token);
        return null;
    }
}
