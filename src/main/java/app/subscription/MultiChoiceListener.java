/*
 * Keeps a shared list of checked item indexes in step with a multi-choice dialog.
 */
package app.subscription;

import android.content.DialogInterface;

import java.util.ArrayList;

public final class MultiChoiceListener implements DialogInterface.OnMultiChoiceClickListener
{
    public final ArrayList selected;

    public MultiChoiceListener(final ArrayList selected) {
        this.selected = selected;
    }

    @Override
    public final void onClick(final DialogInterface dialogInterface, final int which, final boolean isChecked) {
        if (isChecked) {
            this.selected.add(Integer.valueOf(which));
        }
        else if (this.selected.contains(which)) {
            this.selected.remove(Integer.valueOf(which));
        }
    }
}
