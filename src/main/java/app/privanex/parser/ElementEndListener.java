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

/**
 * Runs when an element ends, and subtype selects the action. Most cases copy the working object
 * that the text listeners filled into a result, then reset it so the next element starts empty.
 * The copy shares list references, so the working object gets new lists instead of having the old
 * ones cleared.
 */
public final class ElementEndListener implements EndElementListener {

    public final int subtype;
    public final Object outcome;
    public final Object source;
    public final Object context;

    /**
     * Argument order differs from the five-argument form. end() casts outcome, source and context
     * per subtype, so an argument in the wrong slot only fails, with ClassCastException, when the
     * element ends.
     */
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
     * Always subtype 2: record gathers tags, item is the working row, and group receives the
     * copies.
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
                // Detaches a finished table: a copy of the section header and the collected rows
                // become item.tabella.
                TaggedPair holder = (TaggedPair) this.outcome;
                Section src = (Section) this.source;
                Section copy = new Section();
                copy.legends = src.legends;
                copy.footer = src.footer;
                copy.titolo = src.titolo;
                copy.descrizione = src.descrizione;
                holder.first = copy;
                GironeItem target = (GironeItem) this.context;
                TaggedPair table = new TaggedPair(27);
                // table.second is the row list that holder keeps until it is replaced below.
                table.first = (Section) holder.first;
                table.second = (ArrayList) holder.second;
                target.tabella = table;
                holder.first = new Section();
                holder.second = new ArrayList<>();
                // Reassigning rather than clearing keeps the lists now held by the copy intact.
                src.legends = new ArrayList<>();
                src.footer = new ArrayList<>();
                src.titolo = null;
                src.descrizione = null;
                break;
            }
            case 1: {
                MatchItem team = (MatchItem) this.source;
                AsyncTask task = ((ScorersTask) this.context).task;
                // Throwing from the callback stops the parse when the task is cancelled. A null
                // task is never checked.
                if (task != null && task.isCancelled()) {
                    throw new RuntimeException("Task Canceled");
                }

                ScorersResult result = (ScorersResult) this.outcome;
                // Between rows, flag is reset to true rather than false, so a row that never sets
                // it is copied as true.
                MatchItem copy = new MatchItem();
                copy.first = team.first;
                copy.second = team.second;
                copy.third = team.third;
                copy.fourth = team.fourth;
                copy.fifth = team.fifth;
                copy.flag = team.flag;
                result.items.add(copy);
                team.first = null;
                team.second = null;
                team.third = null;
                team.fourth = null;
                team.fifth = null;
                team.flag = true;
                break;
            }
            case 2: {
                GoalRecord record = (GoalRecord) this.outcome;
                // itemCount counts the items ended for the current record. Case 3 resets it to 0,
                // so it restarts per record.
                record.itemCount += 1;
                GironeItem item = (GironeItem) this.context;
                // Every item's tags are also appended to record.allTags, duplicates included.
                Iterator it = item.tags.iterator();
                while(it.hasNext()) {
                    String s = (String) it.next();
                    record.allTags.add(s);
                }

                if (record.note != null) {
                    item.note = record.note.trim();
                }

                // record.first, second and fourth must be non-null here or trim throws. Only note
                // is optional. item.third takes record.fourth.
                item.first = record.first.trim();
                item.flag = record.flag;
                item.second = record.second.trim();
                item.third = record.fourth.trim();

                ChildGroup group = (ChildGroup) this.source;
                GironeItem copy = new GironeItem();
                copy.first = item.first;
                copy.second = item.second;
                copy.third = item.third;
                copy.fourth = item.fourth;
                copy.fifth = item.fifth;
                copy.sixth = item.sixth;
                copy.seventh = item.seventh;
                copy.note = item.note;
                copy.flag = item.flag;
                copy.firstNumber = item.firstNumber;
                copy.secondNumber = item.secondNumber;
                copy.thirdNumber = item.thirdNumber;
                copy.fourthNumber = item.fourthNumber;
                copy.fifthNumber = item.fifthNumber;
                copy.tabella = item.tabella;
                copy.entries = item.entries;
                copy.splitValues = item.splitValues;
                // The copy takes over the tags, entries and splitValues lists. The item then gets
                // new lists, so the stored copy is not changed by the next item.
                copy.tags = item.tags;
                group.items.add(copy);
                item.first = null;
                item.second = null;
                item.third = null;
                item.fourth = null;
                item.fifth = null;
                item.sixth = null;
                item.seventh = null;
                item.note = null;
                item.flag = false;
                item.firstNumber = 0;
                item.secondNumber = 0;
                item.thirdNumber = 0;
                item.fourthNumber = 0;
                item.fifthNumber = 0;
                item.tabella = null;
                item.entries = new ArrayList<>();
                item.splitValues = new ArrayList<>();
                item.tags = new ArrayList<>();
                break;
            }
            case 3: {
                GoalRecord goalinfo = (GoalRecord) this.source;
                AsyncTask task = ((ServiceConnectionHandler) this.context).task;
                if (task != null && task.isCancelled()) {
                    throw new RuntimeException("Task Canceled");
                }

                ArrayList team = (ArrayList) this.outcome;
                GoalRecord copy = new GoalRecord();
                copy.first = goalinfo.first;
                copy.second = goalinfo.second;
                copy.third = goalinfo.third;
                copy.fourth = goalinfo.fourth;
                copy.note = goalinfo.note;
                copy.flag = goalinfo.flag;
                copy.itemCount = goalinfo.itemCount;
                copy.number = goalinfo.number;
                // The copy keeps these lists, and goalinfo gets new ones below, so the stored
                // record stays unchanged.
                copy.entries = goalinfo.entries;
                copy.allTags = goalinfo.allTags;
                team.add(copy);
                goalinfo.first = null;
                goalinfo.second = null;
                goalinfo.third = null;
                goalinfo.fourth = null;
                goalinfo.note = null;
                goalinfo.flag = false;
                goalinfo.itemCount = 0;
                goalinfo.number = 0;
                goalinfo.entries = new ArrayList<>();
                goalinfo.allTags = new ArrayList<>();
                break;
            }
            case 4: {
                SectionList list = (SectionList) this.source;
                ArticleLoadTask task = (ArticleLoadTask) ((TaggedHolder) this.context).primary;
                if (task != null && task.isCancelled()) {
                    throw new RuntimeException("Task Canceled");
                }

                ArrayList results = (ArrayList) this.outcome;
                SectionList copy = new SectionList();
                copy.first = list.first;
                copy.second = list.second;
                copy.entries = list.entries;
                results.add(copy);
                list.first = null;
                list.second = null;
                list.entries = new ArrayList<>();
                break;
            }
            case 5: {
                MatchRecord record = (MatchRecord) this.outcome;
                // Both builders are built before either is cleared, then cleared for the next
                // record.
                record.firstPart = ((ItemBuilder) this.source).build();
                record.secondPart = ((ItemBuilder) this.context).build();
                ((ItemBuilder) this.source).clear();
                ((ItemBuilder) this.context).clear();
                break;
            }
            case 6: {
                ArrayList items = (ArrayList) this.source;
                MagazineItem info = (MagazineItem) this.outcome;
                ContentLoadTask task = (ContentLoadTask) ((TaskHolder) this.context).task;
                if (task != null && task.isCancelled()) {
                    throw new RuntimeException("Task Canceled");
                }

                items.size();
                MagazineItem copy = new MagazineItem();
                copy.first = info.first;
                copy.second = info.second;
                copy.third = info.third;
                copy.fourth = info.fourth;
                copy.fifth = info.fifth;
                copy.sixth = info.sixth;
                items.add(copy);
                info.first = null;
                info.second = null;
                info.third = null;
                info.fourth = null;
                info.fifth = null;
                info.sixth = null;
                break;
            }
            case 7: {
                ArrayList items = (ArrayList) this.source;
                // chunk.copy() supplies the stored object; the fields reset below must cover
                // everything the text listeners set.
                AssistItem chunk = (AssistItem) this.outcome;
                AsyncTask task = ((ServiceConnectionHandler) this.context).task;
                if(task !=null && task.isCancelled()) {
                    throw new RuntimeException("Task Canceled");
                }

                items.size();
                items.add(chunk.copy());
                chunk.number = 0;
                chunk.first = null;
                chunk.second = null;
                chunk.third = null;
                chunk.fourth = null;
                chunk.sixth = null;
                chunk.fifth = null;
                break;
            }
            case 8: {
                ArrayList items = (ArrayList) this.source;
                Commentary assistitem = (Commentary) this.outcome;
                AsyncTask task = (PhotosLoadTask) ((TaskHolder) this.context).task;
                if (task != null && task.isCancelled()) {
                    throw new RuntimeException("Task Canceled");
                }

                items.size();
                items.add(assistitem.copy());
                assistitem.first = null;
                assistitem.second = null;
                assistitem.third = null;
                break;
            }
            case 9: {
                ArrayList items = (ArrayList) this.source;
                GalleryInfo chunk2 = (GalleryInfo) this.outcome;
                AsyncTask task = (ContentLoadTask) ((TaskHolder) this.context).task;
                if (task != null && task.isCancelled()) {
                    throw new RuntimeException("Task Canceled");
                }

                items.size();
                GalleryInfo copy = new GalleryInfo();
                copy.first = chunk2.first;
                copy.second = chunk2.second;
                copy.third = chunk2.third;
                copy.fourth = chunk2.fourth;
                copy.fifth = chunk2.fifth;
                copy.sixth = chunk2.sixth;
                items.add(copy);
                chunk2.first = null;
                chunk2.second = null;
                chunk2.third = null;
                // fourth and fifth reset to empty strings rather than null, so an entry lacking
                // those elements is stored with "".
                chunk2.fourth = "";
                chunk2.fifth = "";
                chunk2.sixth = null;
                break;
            }
            case 10: {
                ArrayList items = (ArrayList) this.source;
                VideoItem video = (VideoItem) this.outcome;
                AsyncTask task = (ContentLoadTask) ((TaskHolder) this.context).task;
                if (task != null && task.isCancelled()) {
                    throw new RuntimeException("Task Canceled");
                }

                items.size();
                VideoItem copy = new VideoItem();
                copy.number = video.number;
                copy.first = video.first;
                copy.second = video.second;
                copy.third = video.third;
                copy.fourth = video.fourth;
                copy.fifth = video.fifth;
                copy.sixth = video.sixth;
                items.add(copy);
                video.number = 0;
                video.first = null;
                video.second = null;
                video.third = null;
                video.fourth = null;
                video.fifth = null;
                video.sixth = null;
                break;
            }
            default:
                NotificationCategory item = (NotificationCategory) this.outcome;
                CategoriesLoaderTask loader = (CategoriesLoaderTask) this.context;
                AsyncTask task = loader.task;
                if (task != null && task.isCancelled())
                    throw new RuntimeException("Task Canceled");

                // A category with no types is not added to results, but it is still reset below.
                if (item.getTypeCount() > 0) {
                    String[] types = item.types.split(",");
                    ArrayList cats = new ArrayList();

                    // keep only the types the loader knows about
                    for (String type : types) {
                        // Types not present in loader.results are dropped. The survivors, joined
                        // with commas, become the selected types. Example: types "a,b,c" with only
                        // a and c known gives "a,c".
                        if (loader.results.contains(type)) {
                            cats.add(type);
                        }
                    }

                    item.setSelectedTypes(TextUtils.join(",", cats));
                    ArrayList results = (ArrayList) this.source;
                    NotificationCategory copy = item.copy();
                    copy.number = item.number;
                    copy.first = item.first;
                    // types itself stays unfiltered and is copied as is.
                    copy.types = item.types;
                    copy.second = item.second;
                    copy.third = item.third;
                    copy.fourth = item.fourth;
                    copy.flag = item.flag;
                    results.add(copy);
                }

                item.number = 0;
                item.first = null;
                item.types = null;
                item.second = null;
                item.third = null;
                item.fourth = null;
                item.flag = false;
        }
    }
}
