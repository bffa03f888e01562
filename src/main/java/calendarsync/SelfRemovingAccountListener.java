/*
 * Removes itself from the AccountManager on the first accounts-updated callback it receives, so it
 * reacts to a single update only.
 */
package calendarsync;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.OnAccountsUpdateListener;

public final class SelfRemovingAccountListener implements OnAccountsUpdateListener {

    public final AccountManager accountManager;

    public SelfRemovingAccountListener(AccountManager accountManager) {
        this.accountManager = accountManager;
    }

    @Override
    public void onAccountsUpdated(Account[] accounts) {
        // Unregistering inside the callback makes later account changes skip this listener.
        accountManager.removeOnAccountsUpdatedListener(this);
    }

}
