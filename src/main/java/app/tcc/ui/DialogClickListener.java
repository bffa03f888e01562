package app.tcc.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

import androidx.fragment.app.DialogFragment;

/**
 * Positive button of the "notifications are off" dialog (action 1): opens the system
 * notification settings of this app, where notifications and their channels can be turned on.
 */
public final class DialogClickListener implements DialogInterface.OnClickListener {
    public static final int ACTION_NOTIFICATION_SETTINGS = 1;

    public final DialogFragment fragment;
    public final int action;

    public DialogClickListener(DialogFragment fragment, int action) {
        this.fragment = fragment;
        this.action = action;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        if (this.action == ACTION_NOTIFICATION_SETTINGS && this.fragment.getContext() != null) {
            Intent intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, this.fragment.getContext().getPackageName());
            this.fragment.startActivity(intent);
        }
    }
}
