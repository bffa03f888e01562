/*
 * Closes a parsed element by copying shared buffers into a result collection, in one of two modes
 * chosen by kind. Kind 0 finishes a match: it builds the home and away sides, stores a copy of the
 * MatchRecord in a MatchDay's matches and clears the buffers. Any other kind finishes a radio
 * program: it may flag the program airing at fetch time, copies the ProgramItem field by field
 * into the programs list and resets the holder. The Object fields hold different types for each
 * kind, so the constructor arguments must match the kind.
 */
package app.privanex.parser;

import android.sax.EndElementListener;

import app.model.ItemBuilder;
import app.live.LoadTask;
import app.model.MatchDay;
import app.model.MatchRecord;
import app.radio.ProgramItem;
import app.radio.ScheduleLoader;
import app.tcc.ui.UrlSource;
import java.util.ArrayList;
import java.util.Date;

final public class MatchRecordListener implements EndElementListener {
    public final int kind;
    /**
     * In kind 0, start is a MatchRecord, end is the home builder, holder is the away builder and
     * sink is a MatchDay. In any other kind, start and end are the Dates that bound the program,
     * holder is the ProgramItem buffer and sink is the ArrayList of programs.
     */
    public final Object start;
    public final Object end;
    public final Object holder;
    public final Object sink;
    public final UrlSource owner;

    public MatchRecordListener(UrlSource owner, Object start, Object end, Object holder, Object sink, int kind) {
        this.kind=kind;
        this.start=start;
        this.end=end;
        this.holder=holder;
        this.sink=sink;
        this.owner = owner;
    }

    @Override
    public void end() {
        switch (this.kind) {
            case 0:
                ItemBuilder away = (ItemBuilder) this.holder;
                ItemBuilder home = (ItemBuilder) this.end;
                MatchRecord start = (MatchRecord)this.start;
                // owner must be a FeedRequest whose target, when set, is a LoadTask. On
                // cancellation nothing is added and the buffers keep their values.
                if (((FeedRequest)this.owner).target == null || !((LoadTask) ((FeedRequest)this.owner).target).isCancelled()) {
                        start.home = home.build();
                        start.away = away.build();
                        MatchDay holder = (MatchDay) this.sink;
                        holder.matches.add(start.copy());
                        home.clear();
                        away.clear();
                        start.clear();
                        return;
                    }
                throw new RuntimeException("Task Canceled");
            default:
                ArrayList < ProgramItem > programs = (ArrayList < ProgramItem >) this.sink;
                ProgramItem holderData = (ProgramItem) this.holder;
                ScheduleLoader loader = (ScheduleLoader) this.owner;
                Date startDate = (Date) this.start;
                Date endTime = (Date) this.end;
                // Marks the program that is running at the time the schedule was fetched.
                if(loader.forceRefresh) {
                    // Both bounds are exclusive. A fetch time exactly at startDate or at endTime
                    // leaves subscribed false.
                    if (loader.fetchedAt.after(startDate) && loader.fetchedAt.before(endTime)) {
                        holderData.subscribed = true;
                    } else {
                        holderData.subscribed = false;
                    }
                }
                ProgramItem item = new ProgramItem();
                item.id = holderData.id;
                item.title = holderData.title;
                item.description = holderData.description;
                item.longDescription = holderData.longDescription;
                item.formattedLongDescription = holderData.formattedLongDescription;
                item.startTime = holderData.startTime;
                item.endTime = holderData.endTime;
                item.thumb = holderData.thumb;
                item.podcast = holderData.podcast;
                item.subscribed = holderData.subscribed;
                item.enabled = holderData.enabled;
                programs.add(item);
                // The reset runs after the copy, so the next program starts with null text fields,
                // podcast 0 and both flags false.
                holderData.id = null;
                holderData.title = null;
                holderData.description = null;
                holderData.longDescription = null;
                holderData.formattedLongDescription = null;
                holderData.startTime = null;
                holderData.endTime = null;
                holderData.thumb = null;
                holderData.podcast = 0;
                holderData.subscribed = false;
                holderData.enabled = false;
                break;
        }
    }
}
