/*
 * Handles element text for two different parses, selected by kind. Kind 0 serves ScorersTask: it
 * sets the row's trimmed position and marks whether the position differs from the last one seen.
 * Any other kind serves MatchListRequest: it adds a new LiveStream, with the text as its id, to
 * the match's streams, but only when reuse is set.
 */
package app.privanex.parser;

import android.sax.EndTextElementListener;

import app.model.LiveStream;
import app.model.ListItem;
import app.model.MatchItem;
import app.model.MatchRecord;
import app.tcc.ui.UrlSource;

final public class PositionTextListener implements EndTextElementListener {
    public final int kind;
    public final ListItem item;
    public final UrlSource state;

    public PositionTextListener(final UrlSource state, final ListItem item, final int kind) {
        this.kind = kind;
        this.state=state;
        this.item = item;
    }

    @Override
    public void end(final String text) {
        switch (kind) {
            case 0:
                final MatchItem scorer = (MatchItem)this.item;
                final ScorersTask scorersTask = (ScorersTask)this.state;
                // Flags whether the position differs from the previous row.
                if (scorersTask.lastValue.equals(text)) {
                    scorer.positionChanged = false;
                } else {
                    scorer.positionChanged = true;
                    scorersTask.lastValue = text;
                }
                scorer.getClass();
                scorer.position = text.trim();
                break;
            default:
                final LiveStream stream = new LiveStream();
                stream.id = text;
                final MatchListRequest listRequest = (MatchListRequest)this.state;
                if (listRequest.reuse) {
                    ((MatchRecord)this.item).streams.add(stream);
                    break;
                }
        }
    }
}
