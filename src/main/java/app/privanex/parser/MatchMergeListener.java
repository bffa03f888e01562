/*
 * Runs at the end of each match element and turns shared parse buffers into finished list entries.
 * The first constructor sets kind 0 and works with a MatchListRequest: it adds date dividers and
 * stage headers when these differ from the previous match, then adds a copy of the match with
 * built home and away sides and copied info lists. The second constructor sets kind 1 and works
 * with a FeedTask: it attaches a copy of the current stream to the match, wraps a copy in an
 * EventSummary, and files it under its stage in a map or in the flat list. Each successful run
 * then resets the buffers it used.
 */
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
import java.util.HashMap;
import java.util.List;

final public class MatchMergeListener implements EndElementListener {

    /**
     * The meaning of other, map, goals and owner depends on kind. In kind 0 they hold the current
     * MatchRecord, the away info list, the home info list and a MatchListRequest. In kind 1 they
     * hold a LiveStream, a stage HashMap, an EventSummary and a FeedTask.
     */
    public final ListItem other;
    public final Object map;
    public final ArrayList list;
    public final ItemBuilder home;
    public final ItemBuilder away;
    public final Object goals;
    public final Object owner;
    public final int kind;
    /**
     * In kind 0, match only carries the previous match's date and stage, which are used to detect
     * changes. In kind 1 it is the match being built.
     */
    public final MatchRecord match;

    MatchMergeListener(MatchListRequest owner, MatchRecord match, MatchRecord other, ArrayList list, ArrayList homeInfos, ArrayList awayInfos, ItemBuilder home, ItemBuilder away) {
        this.kind = 0;
        this.owner = owner;
        this.match=match;
        this.other = other;
        this.list=list;
        this.goals=homeInfos;
        this.map=awayInfos;
        this.home=home;
        this.away=away;
    }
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
                ArrayList homeInfos = (ArrayList)this.goals;
                ArrayList awayInfos = (ArrayList)this.map;
                MatchRecord record = (MatchRecord)this.other;
                MatchListRequest listRequest = (MatchListRequest)this.owner;
                // A null request skips the cancellation check. A cancelled request falls through
                // to the throw below and leaves every buffer as it was.
                if (listRequest.request == null || !listRequest.request.isCancelled()) {
                    MatchRecord previous = this.match;
                    // A new day starts a new section, optionally headed by a date divider.
                    if (!previous.formatDate("dd MMMM yyyy").equals(record.formatDate("dd MMMM yyyy"))) {
                        // With idOnly set, the divider is left out, but the date is still recorded
                        // below, so a day change is detected once either way.
                        if (!listRequest.idOnly) {
                            final DividerItem dateItem = new DividerItem();
                            dateItem.date = record.date;
                            // the day is the divider's title, as on the group's round pages
                            dateItem.title = record.formatDate("dd MMMM yyyy");
                            this.list.add(dateItem);
                        }
                        // Resetting stage to "" makes the stage check below emit a header again on
                        // the new day, even when the stage name is the same as on the day before.
                        previous.date = record.date;
                        previous.stage = "";
                    }
                    // Stage headers appear only when withFilter is set. The header's title is the
                    // trimmed stage and its imageUrl is stageCode.
                    if (listRequest.withFilter && !previous.stage.equals(record.stage)) {
                        final GoalRecord data = new GoalRecord();
                        data.title= record.stage.trim();
                        data.imageUrl = record.stageCode;
                        this.list.add(data);
                        previous.stage=record.stage;
                    }
                    // The info lists are copied because homeInfos and awayInfos are cleared below.
                    int count = homeInfos.size();
                    ArrayList infos = new ArrayList<MatchInfo>(count);
                    for (int i = 0;i < count; ++i) {
                        MatchInfo info = (MatchInfo)homeInfos.get(i);
                        infos.add(info);
                    }
                    record.homeInfo = infos;
                    count = awayInfos.size();
                    infos = new ArrayList<MatchInfo>(count);
                    int i = 0;
                    while (i < count) {
                        infos.add((MatchInfo) awayInfos.get(i++));
                    }
                    record.awayInfo = infos;
                    // Build before reset; the stored copy is what survives record.clear().
                    record.home = this.home.build();
                    record.away = this.away.build();
                    this.list.add(record.copy());
                    this.home.clear();
                    this.away.clear();
                    record.clear();
                    homeInfos.clear();
                    awayInfos.clear();
                    return;
                }
                throw new RuntimeException("Task Canceled");
            default:
                final HashMap stageMap = (HashMap)this.map;
                LiveStream stream = (LiveStream)this.other;
                EventSummary summary = (EventSummary)this.goals;
                FeedTask feedTask = (FeedTask)this.owner;
                final ArrayList tournaments = feedTask.tournaments;
                // A match that is not live loses any liveInfo before it is copied into the
                // summary.
                if (!stream.live) {
                    this.match.liveInfo = null;
                }
                this.match.home = this.home.build();
                this.match.away = this.away.build();
                LiveStream eventCopy = stream.copy();
                this.match.streams.add(eventCopy);
                // summary.match is a copy, so clearing this.match below does not affect it. The
                // summary itself is copied again when it is stored.
                summary.match = this.match.copy();
                // Live matches are grouped by stage (newest first); all others go to the plain list.
                if (summary.match.streams.get(0).live && feedTask.mode == 0) {
                    if (tournaments.size() == 0 || tournaments.contains(summary.match.category)) {
                        if (stageMap.containsKey(summary.match.stage)) {
                            ((List)stageMap.get(summary.match.stage)).add(0, summary.copy());
                        } else {
                            liveDays = new ArrayList();
                            liveDays.add(summary.copy());
                            stageMap.put(summary.match.stage, liveDays);
                        }
                    }
                } else {
                    this.list.add(summary.copy());
                }
                this.home.clear();
                this.away.clear();
                this.match.clear();
                stream.clear();
                // These summary fields are set to null rather than replaced, because the stored
                // copies already hold their values.
                summary.match = null;
                summary.label = null;
                summary.detail = null;
                summary.note = null;
        }
    }
}
