/*
 * Alert dialog shown when notifications are not allowed: a message and title from resources, a
 * positive button handled by DialogClickListener with this fragment and id 1, and a negative
 * button whose DialogButtonListener(0) only lets the dialog close.
 */
package app.subscription;

import app.tcc.ui.DialogClickListener;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

public class SubscriptionsDialogFragment extends DialogFragment
{
    @Override
    public final Dialog onCreateDialog(final Bundle bundle) {
        return new AlertDialog.Builder(this.getActivity()).setMessage(this.getContext().getResources().getString(2131951728)).setTitle(this.getContext().getResources().getString(2131951729)).setPositiveButton(this.getContext().getResources().getString(2131951730), new DialogClickListener(this, 1)).setNegativeButton(this.getContext().getResources().getString(2131951726), new DialogButtonListener(0)).create();
    }
}
