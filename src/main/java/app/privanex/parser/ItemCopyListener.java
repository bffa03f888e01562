/*
 * When an entry element closes, copies the title, description and url gathered in a shared
 * LinkItem into a new LinkItem and appends it to items.links. It then clears the source for the
 * next entry. Both switch branches run the same steps, so kind does not change the result.
 */
package app.privanex.parser;

import android.sax.EndElementListener;

import app.live.LoadTask;
import app.model.LinkItem;
import app.model.MatchDay;

final public class ItemCopyListener implements EndElementListener {
    final public int kind;
    public final MatchDay items;
    public final LinkItem source;
    public final FeedRequest holder;

    public ItemCopyListener(FeedRequest holder, MatchDay items, LinkItem source, int kind) {
        this.kind = kind;
        this.holder = holder;
        this.items = items;
        this.source = source;
    }

    @Override
    public void end() {
        switch (this.kind) {
            case 0:
                // holder.target, when it is not null, must be a LoadTask. If that task is
                // cancelled, the listener throws, which ends the parse at this element without
                // adding anything.
                if (holder.target != null && ((LoadTask) holder.target).isCancelled()) {
                    throw new RuntimeException("Task Canceled");
                } else {
                    LinkItem entry = new LinkItem();
                    entry.title = source.title;
                    entry.description = source.description;
                    entry.url = source.url;
                    items.links.add(entry);
                    // Nulling the shared source means a field the next entry does not supply stays
                    // null instead of carrying over this entry's value.
                    source.title = null;
                    source.description = null;
                    source.url = null;
                    break;
                }
            default:
                if (holder.target != null && ((LoadTask) holder.target).isCancelled()) {
                    throw new RuntimeException("Task Canceled");
                } else {
                    LinkItem entry = new LinkItem();
                    entry.title = source.title;
                    entry.description = source.description;
                    entry.url = source.url;
                    items.links.add(entry);
                    source.title = null;
                    source.description = null;
                    source.url = null;
                    break;
                }
        }
    }
}
