/*
 * Handles the end of one parsed XML element, with subtype choosing which kind of record it
 * finishes. In most cases it takes a scratch object that text listeners filled while the element
 * was open, copies it into a fresh object, appends that copy to a result list, and clears the
 * scratch so the next sibling element starts blank. Lists held by the scratch move into the copy,
 * and the scratch gets new ones, so later elements do not touch stored copies. Several cases first
 * check an AsyncTask and throw a RuntimeException when it is cancelled, which unwinds out of the
 * SAX parse. Text listeners for an element's children must run before its end, or the copy misses
 * their values.
 */
package app.privanex.parser;

import android.os.AsyncTask;
import android.sax.EndElementListener;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Iterator;

import app.articles.ArticleLoadTask;
import app.articles.ContentLoadTask;
import app.model.ItemBuilder;
import app.model.AssistItem;
import app.model.Commentary;
import app.model.GalleryInfo;
import app.model.VideoItem;
import app.core.TaggedHolder;
import holder.TaggedPair;
import app.html.SectionList;
import magazine.MagazineItem;
import app.media.PhotosLoadTask;
import app.model.ChildGroup;
import app.model.GironeItem;
import app.model.GoalRecord;
import app.model.MatchItem;
import app.model.MatchRecord;
import app.model.ScorersResult;
import app.model.Section;
import app.subscription.CategoriesLoaderTask;
import app.subscription.NotificationCategory;

public final class ElementEndListener implements EndElementListener {

    /**
     * Selects the branch in end(). Values 0 to 10 have their own cases, and any other value takes
     * the notification category branch.
     */
    public final int subtype;
    /**
     * The three Object fields change role with subtype. Each case casts them to the types it
     * expects, so objects that do not match the subtype fail with a ClassCastException only when
     * end() runs. In cases 6 to 10 and the default, outcome is the scratch item and source is the
     * result list. In cases 3 and 4 the roles are reversed.
     */
    public final Object outcome;
    public final Object source;
    /**
     * Usually holds the task or holder used for the cancellation check. In cases 0 and 2 it holds
     * a GironeItem, and in case 5 an ItemBuilder.
     */
    public final Object context;

    public ElementEndListener(Object destination, Object origin, Object ctx, int what) {
        this.subtype = what;
        this.outcome = destination;
        this.source = origin;
        this.context = ctx;
    }

    // the boolean only tells this overload apart; its value is not used
    public ElementEndListener(Object ctx, Object destination, Object origin, boolean flag, int what) {
        this.subtype = what;
        this.context = ctx;
        this.outcome = destination;
        this.source = origin;
    }

    /**
     * Fixed to subtype 2. The tournament record is outcome, the scratch GironeItem is context, and
     * the ChildGroup that receives the copies is source.
     */
    public ElementEndListener(GoalRecord record, GironeItem item, ChildGroup group) {
        this.subtype = 2;
        this.outcome = record;
        this.context = item;
        this.source = group;
    }

    @Override
    public final void end() {
        switch(this.subtype) {
            case 0: {
                // Finishes a standings table. The section header is copied into a new Section,
                // which is paired with the row list from holder.second in a TaggedPair stored on
                // the GironeItem.
                TaggedPair holder = (TaggedPair) this.outcome;
                Section src = (Section) this.source;
                Section copy = new Section();
                // The copy shares src's legends and footer lists. src gets new lists below, so
                // legends and notes of later tables are not added to this one.
                copy.legends = src.legends;
                copy.footer = src.footer;
                copy.titolo = src.titolo;
                copy.descrizione = src.descrizione;
                holder.first = copy;
                GironeItem target = (GironeItem) this.context;
                TaggedPair table = new TaggedPair(27);
                table.first = (Section) holder.first;
                table.second = (ArrayList) holder.second;
                target.tabella = table;
                // holder gets a fresh Section and row list, so rows added to holder.second
                // afterwards start a new list and leave the stored table unchanged.
                holder.first = new Section();
                holder.second = new ArrayList<>();
                src.legends = new ArrayList<>();
                src.footer = new ArrayList<>();
                // titolo and descrizione go back to null, so a header lacking them does not
                // inherit the previous table's values.
                src.titolo = null;
                src.descrizione = null;
                break;
            }
            case 1: {
                // source is the scratch scorer row, and outcome is the ScorersResult whose items
                // list collects the copies.
                MatchItem scorer = (MatchItem) this.source;
                AsyncTask task = ((ScorersTask) this.context).task;
                // Thrown from end(), this exception propagates out of the SAX parser and stops the
                // parse. The same check recurs in most cases below.
                if (task != null && task.isCancelled()) {
                    throw new RuntimeException("Task Canceled");
                }

                ScorersResult result = (ScorersResult) this.outcome;
                // Between rows, positionChanged is reset to true rather than false, so a row that never sets
                // it is copied as true.
                MatchItem copy = new MatchItem();
                copy.name = scorer.name;
                copy.goals = scorer.goals;
                copy.team = scorer.team;
                copy.imageUrl = scorer.imageUrl;
                copy.position = scorer.position;
                copy.positionChanged = scorer.positionChanged;
                // The scorer row (FeedAdapter mode 9) shows the position as its details and
                // marks a row active when its position differs from the previous one.
                copy.details = scorer.position;
                copy.active = scorer.positionChanged;
                result.items.add(copy);
                scorer.name = null;
                scorer.goals = null;
                scorer.team = null;
                scorer.imageUrl = null;
                scorer.position = null;
                scorer.positionChanged = true;
                break;
            }
            // Ends one group item inside a tournament record. The item takes the record's id,
            // title, subtitle, image and closed flag, and then a copy is added to the ChildGroup.
            case 2: {
                GoalRecord record = (GoalRecord) this.outcome;
                // groupCount counts the items ended for the current record. Case 3 resets it to 0,
                // so it restarts per record.
                record.groupCount += 1;
                GironeItem item = (GironeItem) this.context;
                // Every item's participants are also appended to record.participants, duplicates
                // included.
                Iterator it = item.participants.iterator();
                // Example: two items with participants [a, b] and [b, c] leave record.participants
                // as [a, b, b, c].
                while(it.hasNext()) {
                    String s = (String) it.next();
                    record.participants.add(s);
                }

                // Without a record image, the item keeps whatever imageUrl it already had, which
                // is null after the reset below.
                if (record.imageUrl != null) {
                    item.imageUrl = record.imageUrl.trim();
                }

                // record.id, title and subtitle must be non-null here or trim throws. Only
                // imageUrl is optional.
                item.tournamentId = record.id.trim();
                item.closed = record.closed;
                item.title = record.title.trim();
                item.subtitle = record.subtitle.trim();

                ChildGroup group = (ChildGroup) this.source;
                GironeItem copy = new GironeItem();
                copy.tournamentId = item.tournamentId;
                copy.title = item.title;
                copy.subtitle = item.subtitle;
                copy.id = item.id;
                copy.name = item.name;
                copy.type = item.type;
                copy.round = item.round;
                // The group list (ContentLoadTask) reads the type as status and the name as
                // description, and rebuilds status for display; type and name stay as parsed.
                copy.status = item.type;
                copy.description = item.name;
                copy.imageUrl = item.imageUrl;
                copy.closed = item.closed;
                copy.sd = item.sd;
                copy.ar = item.ar;
                copy.total = item.total;
                copy.current = item.current;
                copy.standings = item.standings;
                // tabella holds the table that case 0 stores on a GironeItem, or null. It is reset
                // below, so the next item does not reuse it.
                copy.tabella = item.tabella;
                copy.matchDays = item.matchDays;
                // The copy takes over the matchDays and participants lists. The item then gets
                // new lists, so the stored copy is not changed by the next item.
                copy.participants = item.participants;
                group.items.add(copy);
                item.tournamentId = null;
                item.title = null;
                item.subtitle = null;
                item.id = null;
                item.name = null;
                item.type = null;
                item.round = null;
                item.imageUrl = null;
                // closed and the counters return to false and 0, so an item lacking those elements
                // is stored with these defaults.
                item.closed = false;
                item.sd = 0;
                item.ar = 0;
                item.total = 0;
                item.current = 0;
                item.standings = 0;
                item.tabella = null;
                item.matchDays = new ArrayList<>();
                item.participants = new ArrayList<>();
                break;
            }
            case 3: {
                // Ends a tournament record. It is copied, together with the group count built up
                // by case 2, into the outcome list and then cleared.
                GoalRecord record = (GoalRecord) this.source;
                AsyncTask task = ((ServiceListTask) this.context).task;
                if (task != null && task.isCancelled()) {
                    throw new RuntimeException("Task Canceled");
                }

                ArrayList results = (ArrayList) this.outcome;
                GoalRecord copy = new GoalRecord();
                copy.id = record.id;
                copy.title = record.title;
                copy.group = record.group;
                copy.subtitle = record.subtitle;
                copy.imageUrl = record.imageUrl;
                copy.color = record.color;
                copy.text = record.text;
                copy.closed = record.closed;
                copy.groupCount = record.groupCount;
                // stageCount is copied and reset here, but nothing in this class increments it.
                copy.stageCount = record.stageCount;
                // The copy keeps these lists, and record gets new ones below, so the stored
                // record stays unchanged.
                copy.groups = record.groups;
                copy.participants = record.participants;
                results.add(copy);
                record.id = null;
                record.title = null;
                record.group = null;
                record.subtitle = null;
                record.imageUrl = null;
                record.color = null;
                record.text = null;
                record.closed = false;
                record.groupCount = 0;
                record.stageCount = 0;
                record.groups = new ArrayList<>();
                record.participants = new ArrayList<>();
                break;
            }
            case 4: {
                SectionList list = (SectionList) this.source;
                // The task checked for cancellation is the holder's primary value, cast to
                // ArticleLoadTask. A null primary skips the check.
                ArticleLoadTask task = (ArticleLoadTask) ((TaggedHolder) this.context).primary;
                if (task != null && task.isCancelled()) {
                    throw new RuntimeException("Task Canceled");
                }

                ArrayList results = (ArrayList) this.outcome;
                SectionList copy = new SectionList();
                copy.title = list.title;
                copy.key = list.key;
                // The item list moves to the copy, and the scratch gets a new list below.
                copy.items = list.items;
                results.add(copy);
                list.title = null;
                list.key = null;
                list.items = new ArrayList<>();
                break;
            }
            case 5: {
                // Builds the home and away sides from the two builders and stores them on the
                // MatchRecord. This case has no cancellation check and no result list.
                MatchRecord record = (MatchRecord) this.outcome;
                record.home = ((ItemBuilder) this.source).build();
                record.away = ((ItemBuilder) this.context).build();
                ((ItemBuilder) this.source).clear();
                ((ItemBuilder) this.context).clear();
                break;
            }
            case 6: {
                ArrayList items = (ArrayList) this.source;
                // source is the magazine result list, and outcome is the scratch entry. The six
                // copied fields are all nulled afterwards.
                MagazineItem info = (MagazineItem) this.outcome;
                ContentLoadTask task = (ContentLoadTask) ((FeedRequest) this.context).target;
                if (task != null && task.isCancelled()) {
                    throw new RuntimeException("Task Canceled");
                }

                items.size();
                MagazineItem copy = new MagazineItem();
                copy.title = info.title;
                copy.date = info.date;
                copy.webUrl = info.webUrl;
                copy.fileSize = info.fileSize;
                copy.imageUrl = info.imageUrl;
                copy.pdfUrl = info.pdfUrl;
                items.add(copy);
                info.title = null;
                info.date = null;
                info.webUrl = null;
                info.fileSize = null;
                info.imageUrl = null;
                info.pdfUrl = null;
                break;
            }
            case 7: {
                ArrayList items = (ArrayList) this.source;
                // copy() produces the stored entry. The scratch fields are then cleared, with type
                // back to 0.
                AssistItem chunk = (AssistItem) this.outcome;
                AsyncTask task = ((ServiceListTask) this.context).task;
                if(task !=null && task.isCancelled()) {
                    throw new RuntimeException("Task Canceled");
                }

                items.size();
                items.add(chunk.copy());
                chunk.type = 0;
                chunk.name = null;
                chunk.title = null;
                chunk.subtitle = null;
                chunk.url = null;
                chunk.date = null;
                chunk.thumbnailUrl = null;
                chunk.duration = null;
                break;
            }
            case 8: {
                ArrayList items = (ArrayList) this.source;
                // The stored entry comes from copy(). Only title, thumbnailUrl and imageUrl are
                // cleared afterwards, so any other field keeps its value into the next photo.
                Commentary photo = (Commentary) this.outcome;
                AsyncTask task = (PhotosLoadTask) ((FeedRequest) this.context).target;
                if (task != null && task.isCancelled()) {
                    throw new RuntimeException("Task Canceled");
                }

                items.size();
                items.add(photo.copy());
                photo.title = null;
                photo.thumbnailUrl = null;
                photo.imageUrl = null;
                break;
            }
            case 9: {
                ArrayList items = (ArrayList) this.source;
                // Copies every gallery field into a new GalleryInfo for the result list before the
                // scratch is reset.
                GalleryInfo gallery = (GalleryInfo) this.outcome;
                AsyncTask task = (ContentLoadTask) ((FeedRequest) this.context).target;
                if (task != null && task.isCancelled()) {
                    throw new RuntimeException("Task Canceled");
                }

                items.size();
                GalleryInfo copy = new GalleryInfo();
                copy.id = gallery.id;
                copy.title = gallery.title;
                copy.fullTitle = gallery.fullTitle;
                copy.tag = gallery.tag;
                copy.subtitle = gallery.subtitle;
                copy.date = gallery.date;
                copy.imageUrl = gallery.imageUrl;
                copy.category = gallery.category;
                items.add(copy);
                gallery.id = null;
                gallery.title = null;
                gallery.fullTitle = null;
                // tag and subtitle reset to empty strings rather than null, so an entry lacking
                // those elements is stored with "".
                gallery.tag = "";
                gallery.subtitle = "";
                gallery.date = null;
                gallery.imageUrl = null;
                gallery.category = null;
                break;
            }
            case 10: {
                ArrayList items = (ArrayList) this.source;
                VideoItem video = (VideoItem) this.outcome;
                AsyncTask task = (ContentLoadTask) ((FeedRequest) this.context).target;
                if (task != null && task.isCancelled()) {
                    throw new RuntimeException("Task Canceled");
                }

                items.size();
                VideoItem copy = new VideoItem();
                copy.type = video.type;
                copy.id = video.id;
                copy.link = video.link;
                copy.title = video.title;
                copy.url = video.url;
                copy.category = video.category;
                copy.description = video.description;
                copy.descriptionUrl = video.descriptionUrl;
                copy.date = video.date;
                copy.thumbnailUrl = video.thumbnailUrl;
                items.add(copy);
                // type returns to 0 and every other field to null, so the next video starts blank.
                video.type = 0;
                video.id = null;
                video.link = null;
                video.title = null;
                video.url = null;
                video.category = null;
                video.description = null;
                video.descriptionUrl = null;
                video.date = null;
                video.thumbnailUrl = null;
                break;
            }
            default:
                // Any subtype above 10 or below 0 ends a notification category.
                NotificationCategory item = (NotificationCategory) this.outcome;
                CategoriesLoaderTask loader = (CategoriesLoaderTask) this.context;
                AsyncTask task = loader.task;
                if (task != null && task.isCancelled())
                    throw new RuntimeException("Task Canceled");

                // A category is stored only when getTypeCount() is positive. Otherwise it is
                // dropped, but the scratch is still cleared below.
                if (item.getTypeCount() > 0) {
                    // Example: types "a,b,c" with loader.results holding a and c gives
                    // selectedTypes "a,c". If no type is known, joining the empty list gives an
                    // empty string.
                    String[] types = item.types.split(",");
                    ArrayList cats = new ArrayList();

                    // keep only the types the loader knows about
                    for (String type : types) {
                        if (loader.results.contains(type)) {
                            cats.add(type);
                        }
                    }

                    item.setSelectedTypes(TextUtils.join(",", cats));
                    ArrayList results = (ArrayList) this.source;
                    // After copy(), the listed fields are assigned explicitly, so they match the
                    // scratch whatever copy() carries over.
                    NotificationCategory copy = item.copy();
                    copy.flags = item.flags;
                    copy.title = item.title;
                    copy.types = item.types;
                    copy.thumbnail = item.thumbnail;
                    copy.description = item.description;
                    copy.selectedTypes = item.selectedTypes;
                    copy.loading = item.loading;
                    results.add(copy);
                }

                // Reset for the next category. This runs whether or not the category was stored.
                item.flags = 0;
                item.title = null;
                item.types = null;
                item.thumbnail = null;
                item.description = null;
                item.selectedTypes = null;
                item.loading = false;
        }
    }
}
