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

    public PositionTextListener(final UrlSource state, final ListItem item, final int k) {
        this.kind = k;
        this.state=state;
        this.item = item;
    }

    @Override
    public void end(final String text) {
        switch (kind) {
            case 0:
                final MatchItem c = (MatchItem)this.item;
                // Kind 0 needs a ScorersTask state and a MatchItem. The comparison uses raw text
                // while position stores it trimmed, so " 3" after "3" counts as a change.
                final ScorersTask s = (ScorersTask)this.state;
                // Flags whether the position differs from the previous row.
                if (s.lastValue.equals(text)) {
                    c.positionChanged = false;
                } else {
                    c.positionChanged = true;
                    s.lastValue = text;
                }
                c.getClass();
                c.position = text.trim();
                break;
            default:
                // The new event is added only when reuse is set; otherwise it is discarded.
                final LiveStream c2 = new LiveStream();
                c2.id = text;
                final MatchListRequest s2 = (MatchListRequest)this.state;
                if (s2.reuse) {
                    ((MatchRecord)this.item).streams.add(c2);
                    break;
                }
        }
    }
}
