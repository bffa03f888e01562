/*
 * Stores the text of one closed element of a SAX parse in a MatchRecord, with selector choosing
 * the field. Several selectors write the same field, so one class can serve different element
 * names. 0 and 7 set the tournament, 1 and 9 the round, 3 and 5 the referee, and 4 and 8 the
 * location. Any value from 17 up sets the away score.
 */
package app.live;

import app.model.MatchRecord;

import android.sax.EndTextElementListener;

import java.text.ParseException;

public final class TextFieldSetter implements EndTextElementListener {
    public final MatchRecord target;
    public final int selector;

    public TextFieldSetter(MatchRecord record, int type) {
        this.selector = type;
        this.target = record;
    }

    @Override
    public final void end(String text) {
        switch (this.selector) {
            case 0:
                this.target.tournament = text;
                return;
            case 1:
                this.target.round = text;
                return;
            case 2:
                try {
                    // end(String) declares no checked exceptions, so a date that
                    // LiveFeedTask.DATE_FORMAT cannot parse is rethrown unchecked and propagates
                    // out of the parse.
                    this.target.date = LiveFeedTask.DATE_FORMAT.parse(text);
                    return;
                } catch (ParseException e) {
                    throw new RuntimeException(e);
                }
            case 3:
                this.target.referee = text;
                return;
            case 4:
                this.target.location = text;
                return;
            case 5:
                this.target.referee = text;
                return;
            case 6:
                this.target.matchId = text;
                return;
            case 7:
                this.target.tournament = text;
                return;
            case 8:
                this.target.location = text;
                return;
            case 9:
                this.target.round = text;
                return;
            case 10:
                this.target.note = text;
                return;
            case 11:
                // The state and the scores are passed as raw text to MatchRecord setters, which do
                // any conversion.
                this.target.setState(text);
                return;
            case 12:
                this.target.homeName = text;
                return;
            case 13:
                this.target.awayName = text;
                return;
            case 14:
                // Only the logo fields are trimmed; all other text is stored as received.
                this.target.homeLogo = text.trim();
                return;
            case 15:
                this.target.awayLogo = text.trim();
                return;
            case 16:
                this.target.setHomeScore(text);
                return;
            default:
                this.target.setAwayScore(text);
                return;
        }
    }
}
