/*
 * Writes the text of a player tag into one field of a player holder, choosing the field from a
 * kind fixed at construction so one class serves every player tag. Kinds cycle through six fields
 * in the order id, name, position, role, shirt, thumb, so the field is the kind modulo six; kind
 * 14 gives 2, the position.
 */
package app.privanex.parser;

import android.sax.EndTextElementListener;

import app.model.MatchInfo;

/**
 * Stores the text of one player tag of a lineup in the shared player holder.
 */
public final class MatchTextListener implements EndTextElementListener {

    /**
     * Any value outside 0 to 22, negatives included, falls to the default branch and sets thumb.
     */
    public final int kind;
    public final MatchInfo target;

    public MatchTextListener(MatchInfo info, int which) {
        kind = which;
        target = info;
    }

    @Override
    public final void end(String text) {
        // Only name is trimmed; id, role, shirt and thumb keep the raw text, surrounding
        // whitespace included.
        switch (kind) {
            case 0:
                // Kinds 0, 6, 12 and 18 all land on this same id field, so both teams' listeners
                // share it.
                target.id = text;
                return;
            case 1:
                target.name = text.trim();
                return;
            case 2:
                // Integer.parseInt rejects padded or non-numeric text such as " 3"; the exception
                // is swallowed, so position keeps the value it had before.
                try {
                    target.position = Integer.parseInt(text);
                } catch (Exception e) {
                }
                return;
            case 3:
                target.role = text;
                return;
            case 4:
                target.shirt = text;
                return;
            case 5:
                target.thumb = text;
                return;
            case 6:
                target.id = text;
                return;
            case 7:
                target.name = text.trim();
                return;
            case 8:
                try {
                    target.position = Integer.parseInt(text);
                } catch (Exception e) {
                }
                return;
            case 9:
                target.role = text;
                return;
            case 10:
                target.shirt = text;
                return;
            case 11:
                target.thumb = text;
                return;
            case 12:
                target.id = text;
                return;
            case 13:
                target.name = text.trim();
                return;
            case 14:
                try {
                    target.position = Integer.parseInt(text);
                } catch (Exception e) {
                }
                return;
            case 15:
                target.role = text;
                return;
            case 16:
                target.shirt = text;
                return;
            case 17:
                target.thumb = text;
                return;
            case 18:
                target.id = text;
                return;
            case 19:
                target.name = text.trim();
                return;
            case 20:
                try {
                    target.position = Integer.parseInt(text);
                } catch (Exception e) {
                }
                return;
            case 21:
                target.role = text;
                return;
            case 22:
                target.shirt = text;
                return;
            default:
                target.thumb = text;
                return;
        }
    }
}
