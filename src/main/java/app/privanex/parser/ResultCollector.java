/*
 * Gathers end-of-element steps for many different parses into one listener, with kind choosing the
 * step and deciding what types first and second must be. Kinds 0 to 8 and 10 copy or move a buffer
 * into a collection on its owner, and most of them also reset the buffer. Kind 9 moves a shared
 * list of event details onto a stream. Kinds 11 and 12 and the default serve the radio schedule:
 * kind 12 collects track names into a StringBuilder, while kind 11 and the default write text to
 * files under the storage path and store the file's modification time in shared preferences.
 */
package app.privanex.parser;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.sax.EndElementListener;

import app.model.EventDetail;
import app.model.LiveStream;
import app.html.ArticleSummary;
import app.html.Caption;
import app.html.ClubRecord;
import app.html.HtmlArticle;
import app.html.SectionList;
import app.html.WebViewHolder;
import app.model.ListItem;
import app.model.ChildGroup;
import app.model.GironeItem;
import app.model.GoalRecord;
import app.model.MatchDay;
import app.model.MatchRecord;
import app.model.AssistItem;
import app.model.Commentary;
import app.net.NetUtils;
import app.radio.RadioInfoStore;
import app.radio.ScheduleLoader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

// On element end, copies the collected values into a new object, adds it to its owner and resets the buffer.
public final class ResultCollector implements EndElementListener {

    public final int kind;
    /**
     * Usually first is the owner and second the buffer, but their types change with kind. A
     * mismatched pair fails with ClassCastException when the element ends.
     */
    public final Object first;
    public final Object second;

    public ResultCollector(Object first, ListItem second, int kind) {
        this.kind=kind;
        this.first=first;
        this.second=second;
    }

    /**
     * Kind 11 expects first to be a HashMap and the default kind a StringBuilder; source is the
     * ScheduleLoader.
     */
    public ResultCollector(ScheduleLoader source, Serializable first, int kind) {
        this.kind=kind;
        this.first=first;
        this.second=source;
    }

    @Override
    public void end() {
        switch (this.kind) {
            case 0:
                MatchRecord entry = (MatchRecord) this.first;
                LiveStream data = (LiveStream) this.second;
                // The stream is copied before clear() so that the stored entry keeps its values.
                LiveStream child = data.copy();
                entry.streams.add(child);
                data.clear();
                break;
            case 1:
                GironeItem entry1 = (GironeItem) this.first;
                MatchDay data1 = (MatchDay) this.second;
                MatchDay child1 = new MatchDay();
                // The lists themselves move to the new MatchDay and the buffer gets fresh ones.
                // Later matches and links therefore go into new lists instead of growing the
                // stored day.
                child1.matches = data1.matches;
                child1.links = data1.links;
                entry1.matchDays.add(child1);
                data1.matches = new ArrayList<>();
                data1.links = new ArrayList<>();
                break;
            case 2:
                GoalRecord tournament = (GoalRecord) this.first;
                ChildGroup group = (ChildGroup) this.second;
                ChildGroup child2 = new ChildGroup();
                child2.name = group.name;
                // items moves to the stored group by reference. Giving the buffer a new list keeps
                // the stored group from collecting the next group's items.
                child2.items = group.items;
                tournament.groups.add(child2);
                group.name = null;
                group.items = new ArrayList<>();
                break;
            case 3:
                HtmlArticle widgetArticle = (HtmlArticle) this.first;
                WebViewHolder widget = (WebViewHolder) this.second;
                WebViewHolder child3 = new WebViewHolder();
                child3.url = widget.url;
                child3.html = widget.html;
                child3.progress = widget.progress;
                child3.title = widget.title;
                child3.title = widget.title;
                widgetArticle.commentMarkers.add(child3);
                // After url, html, progress and title are carried over, the widget buffer is reset
                // to null and 0 for the next marker.
                widget.url = null;
                widget.html = null;
                widget.progress = 0;
                widget.title = null;
                widget.title = null;
                break;
            case 4:
                HtmlArticle sourceArticle = (HtmlArticle) this.first;
                Caption caption = (Caption) this.second;
                Caption child4 = new Caption();
                child4.credit = caption.credit;
                child4.altText = caption.altText;
                child4.text = caption.text;
                sourceArticle.links.add(child4);
                break;
            case 5:
                HtmlArticle photoArticle = (HtmlArticle) this.first;
                Commentary photo = (Commentary) this.second;
                Commentary child5 = photo.copy();
                photoArticle.imageRequests.add(child5);
                break;
            case 6:
                HtmlArticle audioArticle = (HtmlArticle) this.first;
                AssistItem audio = (AssistItem) this.second;
                AssistItem child6 = audio.copy();
                audioArticle.audioItems.add(child6);
                break;
            case 7:
                ArticleSummary channel = (ArticleSummary) this.first;
                HtmlArticle feed = (HtmlArticle) this.second;
                // position is the index the new item will have in feed.quotes, read before the
                // add. For example, it is 0 for the first item and 1 for the second.
                channel.position = feed.quotes.size();
                ArticleSummary newItem = new ArticleSummary();
                newItem.position = channel.position;
                newItem.id = channel.id;
                newItem.publishedAt = channel.publishedAt;
                newItem.timeLabel = channel.timeLabel;
                newItem.dateLabel = channel.dateLabel;
                newItem.title = channel.title;
                newItem.section = channel.section;
                newItem.source = channel.source;
                newItem.url = channel.url;
                newItem.thumb2 = channel.thumb2;
                // The Vectors are handed over by reference, so channel gets new Vectors below
                // instead of having these ones cleared.
                newItem.images = channel.images;
                newItem.audio = channel.audio;
                newItem.links = channel.links;
                newItem.imageRequests = channel.imageRequests;
                newItem.videos = channel.videos;
                feed.quotes.add(newItem);
                // The reset leaves position at -1, timeLabel at "--:--" and dateLabel at "", so
                // these start with placeholder values rather than null for the next item.
                channel.position = -1;
                channel.id = null;
                channel.publishedAt = null;
                channel.timeLabel = "--:--";
                channel.dateLabel = "";
                channel.title = null;
                channel.section = null;
                channel.source = null;
                channel.url = null;
                channel.thumb2 = null;
                channel.images = new Vector<>();
                channel.audio = new Vector<>();
                channel.links = new Vector<>();
                channel.imageRequests = new Vector<>();
                channel.videos = new Vector<>();
                break;
            case 8:
                SectionList sectionList = (SectionList) this.first;
                ClubRecord club = (ClubRecord) this.second;
                ClubRecord aux = new ClubRecord();
                aux.url = club.url;
                aux.title = club.title;
                aux.imageUrl = club.imageUrl;
                aux.sectionId = club.sectionId;
                aux.teamId = club.teamId;
                // tournaments is handed over by reference and then set to null on the buffer only,
                // so the stored record keeps it.
                aux.tournaments = club.tournaments;
                aux.channel = club.channel;
                aux.selected = club.selected;
                sectionList.items.add(aux);
                club.url = null;
                club.title = null;
                club.imageUrl = null;
                club.sectionId = null;
                club.teamId = null;
                club.tournaments = null;
                club.channel = null;
                club.selected = false;
                break;
            case 9:
                List < EventDetail > events = (List<EventDetail>) this.first;
                // Copies the details into a new list before the shared one is cleared. Assigning
                // the shared list itself would leave liveStream.events empty after clear().
                int count = events.size();
                ArrayList < EventDetail >eventsCopy = new ArrayList<EventDetail>(count);
                for(int i = 0; i < count ; i++)
                    eventsCopy.add(events.get(i));
                LiveStream liveStream = (LiveStream) this.second;
                liveStream.events=eventsCopy;
                events.clear();
                break;
            case 10:
                List < EventDetail > newItems = (List < EventDetail >) this.first;
                EventDetail item = (EventDetail) this.second;
                // Only time and description are carried over, and both are nulled on the buffer
                // for the next detail.
                EventDetail more = new EventDetail();
                more.time = item.time;
                more.description = item.description;
                newItems.add(more);
                item.time = null;
                item.description = null;
                break;
            case 11:
                Context ctx = ((ScheduleLoader)this.second).context;
                HashMap < String, String > headerData = (HashMap < String, String >) this.first;
                try {
                    // radio_info.txt is replaced with the icon line followed by the subtitle. A
                    // missing radio_icon key is written as the text "null".
                    String file = NetUtils.getStoragePath(ctx);
                    File path = new File(file + "/radio_info.txt");
                    FileOutputStream stream = new FileOutputStream(path);
                    OutputStreamWriter myOutWriter = new OutputStreamWriter(stream);
                    try {
                        myOutWriter.write(headerData.get("radio_icon") + "\n");
                        myOutWriter.write(headerData.get("radio_subtitle"));
                    } finally {
                        myOutWriter.close();
                    }
                    // The preference is written after the writer has been closed, so it records
                    // the modification time of the finished file.
                    SharedPreferences mgr = PreferenceManager.getDefaultSharedPreferences(ctx);
                    if (mgr != null) {
                        mgr.edit().putLong("tccPreferenceRadioInfoUpdated", path.lastModified()).apply();
                    }
                } catch (Exception ignored) {}
                break;
            case 12:
                RadioInfoStore radioInfo = (RadioInfoStore) this.second;
                StringBuilder textBuilder = (StringBuilder) this.first;
                // A newline goes before every name but the first, e.g. "A\nB" for two names. A
                // null trackUrl is appended as "null".
                if(textBuilder.length() >0)
                    textBuilder.append("\n");
                textBuilder.append(radioInfo.trackUrl);
                radioInfo.trackUrl = null;
                break;
            default:
                ScheduleLoader loader = (ScheduleLoader) this.second;
                // A playlist file is written only on a forced refresh with a non-null context.
                // Otherwise the collected text is not written.
                if(!loader.forceRefresh) return;
                Context ctx1 = loader.context;
                if(ctx1 == null) return;
                String text = ((StringBuilder)this.first).toString();
                try {
                    String file1 = NetUtils.getStoragePath(ctx1);
                    File path1 = new File(file1 + "/playlist.txt");
                    FileOutputStream stream1 = new FileOutputStream(path1);
                    OutputStreamWriter wrt = new OutputStreamWriter(stream1);
                    // The builder's text replaces the contents of playlist.txt, and the file's
                    // modification time is then stored under its own preference key.
                    wrt.write(text);
                    wrt.close();
                    SharedPreferences mgr1 = PreferenceManager.getDefaultSharedPreferences(ctx1);
                    if (mgr1 != null) {
                        mgr1.edit().putLong("tccPreferenceRadioTrackUpdated", path1.lastModified()).apply();
                    }
                } catch (Exception ignored) {}
                break;
        }

    }

}
