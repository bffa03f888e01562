/*
 * Closes each repeated element of a SAX parse by saving what has been gathered into a shared
 * scratch item. It first aborts with a RuntimeException if the owning task's callback reports
 * cancellation. It then appends a copy of the item to the list and clears the item for the next
 * element. Both mode branches behave the same.
 */
package app.live;

import app.model.MatchInfo;

import android.sax.EndElementListener;

import java.util.ArrayList;

public final class ElementCollector implements EndElementListener {
    public final LiveFeedTask owner;
    public final MatchInfo item;
    public final ArrayList items;
    public final int mode;

    public ElementCollector(LiveFeedTask liveFeedTask, ArrayList arrayList, MatchInfo matchInfo, int mode) {
        this.mode = mode;
        this.owner = liveFeedTask;
        this.items = arrayList;
        this.item = matchInfo;
    }

    @Override
    public final void end() {

        switch (this.mode) {
            case 0:
                if(this.owner.callback!=null && this.owner.callback.isCancelled()) throw new RuntimeException("Task Canceled");
                // A copy is stored because the same item object is cleared and refilled for every
                // element.
                this.items.add(this.item.copy());
                this.item.clear();
                return;

            default:
                if(this.owner.callback!=null && this.owner.callback.isCancelled()) throw new RuntimeException("Task Canceled");
                this.items.add(this.item.copy());
                this.item.clear();
        }
    }
}
