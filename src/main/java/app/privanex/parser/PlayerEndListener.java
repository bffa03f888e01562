package app.privanex.parser;

import android.sax.EndElementListener;

import java.util.ArrayList;

import app.model.MatchInfo;

/**
 * At the end of a player tag, adds a copy of the collected player to the lineup
 * and clears the holder; aborts parsing when the owning task was cancelled.
 */
public final class PlayerEndListener implements EndElementListener {

    public final int kind;
    public final MatchListRequest owner;
    public final ArrayList list;
    public final MatchInfo target;

    public PlayerEndListener(MatchListRequest ctx, ArrayList arr, MatchInfo statsHolder, int which) {
        kind = which;
        owner = ctx;
        list = arr;
        target = statsHolder;
    }

    @Override
    public final void end() {
        // Both kinds behave the same; only the list, fixed at construction, differs.
        switch (kind) {
            case 0:
                // Checked at every player boundary. The exception leaves Xml.parse and reaches the
                // caller of parseMatches wrapped.
                if (owner.request != null && owner.request.isCancelled()) {
                    throw new RuntimeException("Task Canceled");
                }

                MatchInfo info = target;
                // The holder is reused for every player, so a snapshot is stored before the holder
                // is reset.
                list.add(info.copy());
                info.clear();
                return;
            default:
                if (owner.request != null && owner.request.isCancelled()) {
                    throw new RuntimeException("Task Canceled");
                }

                ArrayList list = this.list;
                MatchInfo info1 = target;
                list.add(info1.copy());
                info1.clear();
        }
    }
}
