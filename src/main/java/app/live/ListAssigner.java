/*
 * Closes a lineup element of a SAX parse by copying the collected items into a fresh list. The
 * list is assigned to the summary's away lineup when selector is 0, and to the home lineup for any
 * other value.
 */
package app.live;

import app.model.EventSummary;
import app.model.MatchInfo;

import android.sax.EndElementListener;

import java.util.ArrayList;

public final class ListAssigner implements EndElementListener {
    public final EventSummary target;
    public final ArrayList items;
    public final int selector;

    public ListAssigner(ArrayList list, EventSummary eventSummary, int selector) {
        this.selector = selector;
        this.items = list;
        this.target = eventSummary;
    }

    @Override
    public final void end() {
        ArrayList src;
        switch (this.selector) {
            case 0:
                src = this.items;
                // The new list is a snapshot sized to the source, so later changes to items do not
                // reach the assigned lineup. Each element is cast to MatchInfo, so an element of
                // any other type fails with ClassCastException.
                ArrayList list = new ArrayList(src.size());

                for (int i = 0; i < src.size(); ++i) {
                    list.add((MatchInfo) src.get(i));
                }

                this.target.awayLineup = list;
                return;

            default:
                src = this.items;
                list = new ArrayList(src.size());

                for (int i = 0; i < src.size(); ++i) {
                    list.add((MatchInfo) src.get(i));
                }

                this.target.homeLineup = list;
        }
    }
}
