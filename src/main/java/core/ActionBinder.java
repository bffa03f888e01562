package core;

import android.app.Activity;

import com.tcc.android.common.TCCActionBarActivity;

/**
 * Binds the action bar of a drawer screen to its drawer: once the pager is set up, the toggle is
 * synced so the toolbar shows the drawer (hamburger) icon matching the drawer state.
 */
public final class ActionBinder {

    private ActionBinder() {
    }

    public static void bind(Activity activity) {
        if (activity instanceof TCCActionBarActivity) {
            TCCActionBarActivity host = (TCCActionBarActivity) activity;
            if (host.drawerToggle != null) {
                host.drawerToggle.setDrawerIndicatorEnabled(true);
                host.drawerToggle.syncState();
            }
        }
    }
}
