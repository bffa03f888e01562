package com.tcc.android.common.calendar;

import android.accounts.AccountManager;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import calendarsync.SelfRemovingAccountListener;
import calendarsync.StubAccountAuthenticator;

/**
 * Service to handle Account authentication. It instantiates the authenticator
 * and returns its IBinder.
 */
public class AuthenticatorService extends Service {

    /**
     * Created in onCreate. onBind dereferences it, and the service lifecycle runs onCreate before
     * onBind.
     */
    public StubAccountAuthenticator authenticator;


    @Override
    public final void onCreate() {

        // create new authenticator object
        authenticator = new StubAccountAuthenticator(this);

        AccountManager am = AccountManager.get(this);
        am.addOnAccountsUpdatedListener(new SelfRemovingAccountListener(am), null, false);
    }

    @Override
    public final IBinder onBind(Intent intent) {

        // return the  account authenticator IBinder from this Service
        return authenticator.getIBinder();
    }

}
