package app.privanex.parser;

import android.sax.EndElementListener;

import app.model.ItemBuilder;
import app.model.EventSummary;
import app.model.LiveStream;
import app.model.DividerItem;
import app.model.ListItem;
import app.live.FeedTask;
import app.model.GoalRecord;
import app.model.MatchInfo;
import app.model.MatchRecord;
import app.tcc.ui.UrlSource;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * Finishes one match element. Kind 0 adds day dividers, stage headers and a match copy to list;
 * kind 1 groups live matches by stage in map or appends to list. Both then reset the shared
 * buffers.
 */
final public class MatchMergeListener implements EndElementListener {

    public final ListItem other;
    public final Object map;
    public final ArrayList list;
    public final ItemBuilder home;
    public final ItemBuilder away;
    public final Object goals;
    public final Object owner;
    public final int kind;
    public final MatchRecord match;

    /**
     * Here match tracks the last day and stage seen, other is the match buffer, and goals and map
     * are the home and away info lists.
     */
    MatchMergeListener(MatchListRequest owner, MatchRecord match, MatchRecord other, ArrayList c, ArrayList c1, ArrayList c2, ItemBuilder ab, ItemBuilder ac) {
        this.kind = 0;
        this.owner = owner;
        this.match=match;
        this.other = other;
        this.list=c;
        this.goals=c1;
        this.map=c2;
        this.home=ab;
        this.away=ac;
    }
    /**
     * Here other is the LiveStream buffer, match the match buffer, goals the EventSummary buffer
     * and map the stage-to-list map.
     */
    MatchMergeListener(FeedTask owner, LiveStream other, MatchRecord match, ItemBuilder home, ItemBuilder away, EventSummary goals, HashMap map,ArrayList list) {
        this.kind=1;
        this.owner = owner;
        this.other = other;
        this.match=match;
        this.home=home;
        this.away=away;
        this.goals=goals;
        this.map=map;
        this.list=list;
    }
    @Override
    public void end() {
        ArrayList liveDays;
        switch (this.kind) {
            case 0:
                ArrayList holder61 = (ArrayList)this.goals;
                ArrayList holder62 = (ArrayList)this.map;
                MatchRecord holderPlayer = (MatchRecord)this.other;
                MatchListRequest holderParser = (MatchListRequest)this.owner;
                // On cancellation nothing is added and the buffers keep their values; the
                // exception aborts the parse.
                if (holderParser.request == null || !holderParser.request.isCancelled()) {
                    MatchRecord holderStackerVertical = this.match;
                    // A new day starts a new section, optionally headed by a date divider.
                    if (!holderStackerVertical.formatDate("dd MMMM yyyy").equals(holderPlayer.formatDate("dd MMMM yyyy"))) {
                        // idOnly suppresses only the divider; day and stage tracking still update.
                        if (!holderParser.idOnly) {
                            Date holderData = (Date)holderPlayer.date;
                            final DividerItem dateItem = new DividerItem();
                            dateItem.date = holderData;
                            // the day is the divider's title, as on the group's round pages
                            dateItem.title = holderPlayer.formatDate("dd MMMM yyyy");
                            this.list.add(dateItem);
                        }
                        holderStackerVertical.date = (Date) holderPlayer.date;
                        // Resetting the stage repeats the stage header on the first match of each
                        // new day when withFilter is set, unless that stage is empty.
                        holderStackerVertical.stage = "";
                    }
                    // A header is added whenever the stage differs from the previous match; stages
                    // A, A, B give headers before the first and third match.
                    if (holderParser.withFilter && !holderStackerVertical.stage.equals(holderPlayer.stage)) {
                        final GoalRecord data = new GoalRecord();
                        data.title= holderPlayer.stage.trim();
                        data.imageUrl = holderPlayer.stageCode;
                        this.list.add(data);
                        holderStackerVertical.stage=holderPlayer.stage;
                    }
                    // The info lists are copied because holder61 and holder62 are cleared below.
                    int holder32 = holder61.size();
                    ArrayList transient32 = new ArrayList<MatchInfo>(holder32);
                    for (int i = 0;i < holder32; ++i) {
                        MatchInfo egionic23 = (MatchInfo)holder61.get(i);
                        transient32.add(egionic23);
                    }
                    holderPlayer.homeInfo = transient32;
                    holder32 = holder62.size();
                    transient32 = new ArrayList<MatchInfo>(holder32);
                    int i = 0;
                    while (i < holder32) {
                        transient32.add((MatchInfo) holder62.get(i++));
                    }
                    holderPlayer.awayInfo = transient32;
                    // Build before reset; the stored copy is what survives holderPlayer.clear().
                    holderPlayer.home = this.home.build();
                    holderPlayer.away = this.away.build();
                    this.list.add(holderPlayer.copy());
                    this.home.clear();
                    this.away.clear();
                    holderPlayer.clear();
                    holder61.clear();
                    holder62.clear();
                    return;
                }
                throw new RuntimeException("Task Canceled");
            default:
                final HashMap holderTransient3 = (HashMap)this.map;
                LiveStream holderTransient4 = (LiveStream)this.other;
                EventSummary holderTransient5 = (EventSummary)this.goals;
                FeedTask holderTransient6 = (FeedTask)this.owner;
                final ArrayList homonymic = holderTransient6.tournaments;
                if (!holderTransient4.live) {
                    this.match.liveInfo = null;
                }
                this.match.home = this.home.build();
                this.match.away = this.away.build();
                LiveStream eventCopy = holderTransient4.copy();
                this.match.streams.add(eventCopy);
                // Stored values are copies, since the match, the event and the summary buffer are
                // cleared below.
                holderTransient5.match = this.match.copy();
                // Live matches are grouped by stage (newest first); all others go to the plain list.
                if (((LiveStream) holderTransient5.match.streams.get(0)).live && holderTransient6.mode == 0) {
                    // An empty filters list accepts every category. A live match outside the
                    // filters is dropped, not sent to the plain list.
                    if (homonymic.size() == 0 || homonymic.contains(holderTransient5.match.category)) {
                        // Inserting at index 0 keeps each stage's list newest first; a stage not
                        // yet seen gets a new list.
                        if (holderTransient3.containsKey(holderTransient5.match.stage)) {
                            ((List)holderTransient3.get(holderTransient5.match.stage)).add(0, holderTransient5.copy());
                        } else {
                            liveDays = new ArrayList();
                            liveDays.add(holderTransient5.copy());
                            holderTransient3.put(holderTransient5.match.stage, liveDays);
                        }
                    }
                } else {
                    this.list.add(holderTransient5.copy());
                }
                this.home.clear();
                this.away.clear();
                this.match.clear();
                holderTransient4.clear();
                holderTransient5.match = null;
                holderTransient5.label = null;
                holderTransient5.detail = null;
                holderTransient5.note = null;
        }
    }
}
