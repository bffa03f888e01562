package host;

import android.accounts.Account;
import android.content.ContentProviderClient;
import android.content.Intent;
import android.content.SyncResult;
import android.os.Bundle;
import android.provider.CalendarContract;

import calendarsync.CalendarSyncAdapter;

import com.google.firebase.FirebaseApp;
import com.google.firebase.FirebaseOptions;

import com.tcc.android.common.calendar.CalendarService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;

/**
 * The host's part of a sync (Android's SyncManager, which Robolectric lacks): Robolectric records
 * ContentResolver.requestSync but runs nothing. run() takes the request recorded for the account
 * and the calendar authority, starts and binds CalendarService as the system would, and runs the
 * adapter it publishes with the request's extras and a client of the calendar provider. The sync
 * runs in its own process (":sync"), where FirebaseInitProvider would start Firebase from the
 * project's google-services values, which can't be had: placeholder options stand in for them, so
 * the adapter's topic calls reach Firebase Messaging (which, without Play services, never
 * completes them).
 */
public final class SyncHost {

    private SyncHost() {
    }

    /** Runs the pending sync request of the account, if any; returns its result, or null. */
    public static SyncResult run(Account account) {
        ShadowContentResolver.Status status = ShadowContentResolver.getStatus(account, CalendarContract.AUTHORITY);
        if (status == null || status.syncRequests == 0)
            return null;
        status.syncRequests = 0;
        Bundle extras = status.syncExtras;
        FirebaseApp firebase = FirebaseApp.initializeApp(RuntimeEnvironment.getApplication(), new FirebaseOptions.Builder()
                .setApplicationId("1:0:android:0").setProjectId("calcionews-example").setApiKey("placeholder").build());
        // a new sync process: the service builds its adapter again on this application
        CalendarService.syncAdapter = null;
        CalendarService service = Robolectric.buildService(CalendarService.class).create().get();
        service.onBind(new Intent("android.content.SyncAdapter"));
        CalendarSyncAdapter adapter = CalendarService.syncAdapter;
        SyncResult result = new SyncResult();
        try (ContentProviderClient client = RuntimeEnvironment.getApplication().getContentResolver()
                .acquireContentProviderClient(CalendarContract.AUTHORITY)) {
            adapter.onPerformSync(account, extras, CalendarContract.AUTHORITY, client, result);
        } finally {
            // the process ends: later tests find Firebase as the app leaves it (not started)
            firebase.delete();
        }
        return result;
    }
}
