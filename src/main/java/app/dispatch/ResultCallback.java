/*
 * Binder interface that receives a result Bundle along with its p_2 caller; each call may throw
 * RemoteException.
 */
package app.dispatch;

import A1.p_2;

import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

public interface ResultCallback extends IInterface {
    void onResult(p_2 caller, Bundle bundle) throws RemoteException;
}
