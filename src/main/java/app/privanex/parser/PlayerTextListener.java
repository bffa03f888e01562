/*
 * Copies a tag's text into one field of a shared record, the field chosen by a kind fixed at
 * construction.
 */
package app.privanex.parser;

import android.sax.EndTextElementListener;

import app.model.GoalRecord;

public final class PlayerTextListener implements EndTextElementListener {

    public final int kind;
    public final GoalRecord target;

    public PlayerTextListener(GoalRecord record, int which) {
        kind = which;
        target = record;
    }

    @Override
    public final void end(String text) {
        switch (kind) {
            case 0:
                target.title = text.trim();
                return;
            case 1:
                target.subtitle = text.trim();
                return;
            case 2:
                target.id = text.trim();
                return;
            case 3:
                target.group = text.trim();
                return;
            case 4:
                target.text = text;
                return;
            case 5:
                // Only the exact text 1 sets closed; " 1" or true give false.
                target.closed = text.equals("1");
                return;
            default:
                // Any kind above 5 or below 0 lands here; the text is neither trimmed nor guarded,
                // so non-numeric input throws NumberFormatException to the caller.
                target.stageCount = Integer.parseInt(text);
        }
    }
}
