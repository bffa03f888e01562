package host;

import android.accounts.Account;
import android.content.ContentProviderClient;
import android.content.Intent;
import android.content.SyncResult;
import android.os.Bundle;
import android.provider.CalendarContract;

import calendarsync.CalendarSyncAdapter;

import com.tcc.android.common.calendar.CalendarService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;

/**
 * The host's part of a sync (Android's SyncManager, which Robolectric lacks): Robolectric records
 * ContentResolver.requestSync but runs nothing. run() takes the request recorded for the account
 * and the calendar authority, starts and binds CalendarService as the system would, and runs the
 * adapter it publishes with the request's extras and a client of the calendar provider. The sync's
 * process (":sync") is this one here: the adapter's topic calls reach the Firebase Messaging that
 * the start's FirebaseInitProvider started (without Play services, it never completes them).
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
        // a new sync process: the service builds its adapter again on this application
        CalendarService.syncAdapter = null;
        CalendarService service = Robolectric.buildService(CalendarService.class).create().get();
        service.onBind(new Intent("android.content.SyncAdapter"));
        CalendarSyncAdapter adapter = CalendarService.syncAdapter;
        SyncResult result = new SyncResult();
        try (ContentProviderClient client = RuntimeEnvironment.getApplication().getContentResolver()
                .acquireContentProviderClient(CalendarContract.AUTHORITY)) {
            adapter.onPerformSync(account, extras, CalendarContract.AUTHORITY, client, result);
        }
        return result;
    }
}
