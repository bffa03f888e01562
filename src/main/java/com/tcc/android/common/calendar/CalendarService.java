package com.tcc.android.common.calendar;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.provider.CalendarContract;

import calendarsync.CalendarSyncAdapter;

import com.tcc.android.common.R;

/**
 * Service to handle Calendar sync. It instantiates the syncadapter and returns its IBinder.
 */
public class CalendarService extends Service {

    // Static singleton instance of our sync adapter
    public static CalendarSyncAdapter syncAdapter = null;

    // Lock that makes the sync adapter creation thread safe
    public static final Object syncLock = new Object();

    @Override
    public final void onCreate() {
        super.onCreate();

        /*
         * Get a reference to the Resolver just once, so that we can reuse it
         */
        synchronized (syncLock) {
            // One adapter per process, shared by every instance of this service. It is built on
            // the application context so the static field does not hold on to the service. All
            // fields are filled in before the adapter is published, and all of this happens under
            // the lock.
            if (syncAdapter == null) {
                Context applicationContext = getApplicationContext();
                CalendarSyncAdapter adapter = new CalendarSyncAdapter(applicationContext, true);
                adapter.resolver = applicationContext.getContentResolver();
                adapter.prefs = PreferenceManager.getDefaultSharedPreferences(applicationContext);
                adapter.accountType = CalendarContract.ACCOUNT_TYPE_LOCAL;
                adapter.accountName = applicationContext.getResources().getString(R.string.calendar_account_name);
                syncAdapter = adapter;
            }
        }
    }

    /**
     * syncAdapter was set in onCreate, which always runs before onBind.
     */
    @Override
    public final IBinder onBind(Intent intent) {

        // return the  adapter IBinder from this Service
        return syncAdapter.getSyncAdapterBinder();

    }

}
