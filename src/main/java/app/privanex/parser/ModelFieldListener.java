/*
 * Serves as an android.sax end-text listener that writes one element's text into a shared
 * MatchRecord, with the kind code given at construction choosing the field. Score fields are
 * trimmed, while status, note and the other text fields are stored as received. Several codes
 * repeat the effect of lower ones: 20 to 25 match 0 to 5, 11 matches 6, 14 and 15 match 7 and 8,
 * and 26 and 27 match 1 and 2.
 */
package app.privanex.parser;

import android.sax.EndTextElementListener;

import java.util.ArrayList;

import app.model.MatchRecord;

// Copies the text of one match element, chosen by kind, into a MatchRecord.
public final class ModelFieldListener implements EndTextElementListener {
    /**
     * Record shared with the other listeners of a match; this listener only sets its fields and
     * never replaces the object.
     */
    public final MatchRecord model;
    /**
     * Fixed at construction, so one listener instance always writes the same field.
     */
    public final int kind;

    public ModelFieldListener(MatchRecord model, int kind) {
        this.kind = kind;
        this.model = model;
    }

    @Override
    public final void end(String text) {
        switch (this.kind) {
            case 0:
                // Blank text is ignored, but non-blank text is passed to setDate with its
                // surrounding whitespace kept.
                String trim0 = text.trim();
                if (trim0.length() > 0) {
                    this.model.setDate(text);
                }
                break;
            case 1:
                this.model.goals1 = text.trim();
                break;
            case 2:
                this.model.goals2 = text.trim();
                break;
            case 3:
                // The regular-time score is always stored. It also becomes goals1 only while
                // goals1 is null, so a goals1 set earlier is kept and one set later overwrites it.
                String trim = text.trim();
                this.model.regularGoals1 = trim;
                if (this.model.goals1 == null) {
                    this.model.goals1 = trim;
                }
                break;
            case 4:
                String lines1 = text.trim();
                this.model.regularGoals2 = lines1;
                if (this.model.goals2 == null) {
                    this.model.goals2 = lines1;
                }
                break;
            case 5:
                this.model.extraGoals1 = text.trim();
                break;
            case 6:
                this.model.extraGoals2 = text.trim();
                break;
            case 7:
                // Status and note keep their whitespace, unlike the trimmed score fields.
                this.model.status = text;
                break;
            case 8:
                this.model.note = text;
                break;
            case 9:
                // The list is created on the first channel and stays null for a match with none; a
                // repeated name is added again.
                if (this.model.channels == null) {
                    this.model.channels = new ArrayList();
                }

                this.model.channels.add(text);
                break;
            case 10:
                String lines2 = text.trim();
                // Same blank check as the date: a whitespace-only id is dropped, and any other id
                // is stored untrimmed.
                if (lines2.length() > 0) {
                    this.model.id = text;
                }
                break;
            case 11:
                this.model.extraGoals2 = text.trim();
                break;
            case 12:
                this.model.stageCode = text;
                break;
            case 13:
                this.model.stage = text;
                break;
            case 14:
                this.model.status = text;
                break;
            case 15:
                this.model.note = text;
                break;
            case 16:
                // Only the exact text 1 sets the flag; any other text, including 0 or 1 with
                // spaces, leaves the earlier value. Nothing here sets it back to false.
                if (text.equals("1")) {
                    this.model.flagged = true;
                }
                break;
            case 17:
                this.model.detail = text;
                break;
            case 18:
                if (text.equals("1")) {
                    this.model.marked = true;
                }
                break;
            case 19:
                this.model.remark = text;
                break;
            case 20:
                String lines0 = text.trim();
                if (lines0.length() > 0) {
                    this.model.setDate(text);
                }
                break;
            case 21:
                this.model.goals1 = text.trim();
                break;
            case 22:
                this.model.goals2 = text.trim();
                break;
            case 23:
                String regularText = text.trim();
                this.model.regularGoals1 = regularText;
                if (this.model.goals1 == null) {
                    this.model.goals1 = regularText;
                }
                break;
            case 24:
                String lines = text.trim();
                this.model.regularGoals2 = lines;
                if (this.model.goals2 == null) {
                    this.model.goals2 = lines;
                }
                break;
            case 25:
                this.model.extraGoals1 = text.trim();
                break;
            case 26:
                this.model.goals1 = text.trim();
                break;
            case 27:
                this.model.goals2 = text.trim();
                break;
            case 28:
                this.model.handleFirst(text);
                break;
            // Every code above 28 or below 0 lands here, so an unlisted code is passed to
            // handleSecond rather than dropped.
            default:
                this.model.handleSecond(text);
        }

    }
}
