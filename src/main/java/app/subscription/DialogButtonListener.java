/*
 * Dialog button handler whose id picks one of two handlers, both with empty bodies, so a click
 * only closes the dialog through the AlertDialog's own dismissal. Id 0 serves the notification
 * request dialog, id 1 the type chooser, and other ids do nothing.
 */
package app.subscription;

import android.content.DialogInterface;

public final class DialogButtonListener implements DialogInterface.OnClickListener
{
    public final int buttonId;

    public DialogButtonListener(int buttonId) {
        this.buttonId = buttonId;
    }

    private final void onRequestDismissed(DialogInterface dialogInterface, int n) {
    }

    private final void onChoiceDismissed(DialogInterface dialogInterface, int n) {
    }

    @Override
    public final void onClick(final DialogInterface dialogInterface, int i) {
        switch (this.buttonId) {
            case 1:
                this.onChoiceDismissed(dialogInterface, i);
                break;
            case 0:
                this.onRequestDismissed(dialogInterface, i);
                break;
        }
    }
}
