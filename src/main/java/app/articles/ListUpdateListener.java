/*
 * Runs when an item element closes. It moves the parsed values out of shared scratch objects into
 * a result, then resets those objects for the next item. The field listeners in this package write
 * into the same objects, so this reset keeps one item's values from leaking into the next. The
 * constructor that is called sets the mode: mode 0 serves the article feed and mode 1 a live match
 * feed, and each untyped field is cast back according to that mode.
 */
package app.articles;

import android.sax.EndElementListener;

import app.html.Caption;
import app.html.HtmlArticle;
import app.html.WebViewHolder;
import app.live.LiveFeedTask;
import app.privanex.parser.FeedRequest;
import app.tcc.ui.UrlSource;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public final class ListUpdateListener implements EndElementListener {

    /**
     * The field types differ by mode. In mode 0 they hold the scratch article, commentary, assist
     * item, caption and web view holder. In mode 1 they hold the match, stream, summary, action
     * list and a second list that gets cleared.
     */
    public final app.model.ListItem target;
    public final UrlSource host;
    public final app.model.ListItem mediaEntry;
    public final app.model.ListItem scheduleData;
    public final Object groupInfo;
    public final Object channelInfo;
    public final int mode;
    /**
     * In mode 0 it receives each finished article; in mode 1 it is only cleared.
     */
    public final ArrayList items;

    public ListUpdateListener(FeedRequest request, HtmlArticle articolo, ArrayList arrayList, app.model.Commentary cronaca, app.model.AssistItem aggiornamento, Caption caption, WebViewHolder canale) {
        this.mode = 0;
        this.host = request;
        this.target = articolo;
        this.items = arrayList;
        this.mediaEntry = cronaca;
        this.scheduleData = aggiornamento;
        this.groupInfo = caption;
        this.channelInfo = canale;
    }

    public ListUpdateListener(LiveFeedTask liveFeedTask, app.model.MatchRecord match, app.model.LiveStream liveStream, app.model.EventSummary eventSummary, List list, ArrayList arrayList, ArrayList arrayList2) {
        this.mode = 1;
        this.host = liveFeedTask;
        this.target = match;
        this.mediaEntry = liveStream;
        this.scheduleData = eventSummary;
        this.groupInfo = list;
        this.items = arrayList;
        this.channelInfo = arrayList2;
    }

    @Override
    public void end() {
        switch (this.mode) {
            case 0:
                app.model.ListItem current = this.target;
                HtmlArticle source = (HtmlArticle) current;
                FeedRequest host = (FeedRequest) this.host;
                ContentLoadTask target = (ContentLoadTask) host.target;
                // Throwing from a SAX callback aborts the whole parse, which is how a task
                // cancelled in loadPage stops early.
                if (target != null && target.isCancelled()) {
                    throw new RuntimeException("Task Canceled");
                }

                // The index is absolute across pages. With offset 20 and three articles already
                // collected, this one gets 23, the position later sent to the reader screen.
                source.selectedIndex = host.offset + items.size();

                // store a copy of the parsed article, then clear the parser state for the next one
                HtmlArticle item = new HtmlArticle();
                item.isRadio = source.isRadio;
                item.selectedIndex = source.selectedIndex;
                item.id = source.id;
                item.publishedDate = source.publishedDate;
                item.timeLabel = source.timeLabel;
                item.dateLabel = source.dateLabel;
                item.title = source.title;
                item.body = source.body;
                item.paragraphs = source.paragraphs;
                item.pageIndex = source.pageIndex;
                item.author = source.author;
                item.category = source.category;
                item.section = source.section;
                item.sectionId = source.sectionId;
                item.mediaFlag = source.mediaFlag;
                item.layoutMode = source.layoutMode;
                item.typeFlag = source.typeFlag;
                item.notificationFlag = source.notificationFlag;
                item.position = source.position;
                item.url = source.url;
                item.publisher = source.publisher;
                item.thumb1 = source.thumb1;
                item.thumb2 = source.thumb2;
                item.thumb3 = source.thumb3;
                item.thumbnail = source.thumbnail;
                item.images = source.images;
                // The copy shares the list objects of the scratch article instead of getting its
                // own.
                item.videoLinks = source.videoLinks;
                item.commentMarkers = source.commentMarkers;
                item.mediaItems = source.mediaItems;
                item.audioItems = source.audioItems;
                item.imageRequests = source.imageRequests;
                item.quotes = source.quotes;
                item.links = source.links;
                item.quoteCount = source.quoteCount;

                this.items.add(item);

                source.isRadio = false;
                source.selectedIndex = -1;
                source.id = null;
                source.publishedDate = null;
                // The placeholder "--:--" and the -1 values for selectedIndex, pageIndex and
                // quoteCount are the unset defaults.
                source.timeLabel = "--:--";
                source.dateLabel = "";
                source.title = null;
                source.body = null;
                source.paragraphs = null;
                source.pageIndex = -1;
                source.author = null;
                source.category = null;
                source.section = null;
                source.sectionId = null;
                source.mediaFlag = null;
                source.layoutMode = null;
                source.typeFlag = null;
                source.notificationFlag = null;
                source.position = 0;
                source.url = null;
                source.publisher = null;
                source.thumb1 = null;
                source.thumb2 = null;
                source.thumb3 = null;
                source.thumbnail = null;
                // New lists are assigned rather than clearing the old ones, because the stored
                // copy still references the old lists; clearing them would empty the stored
                // article too.
                source.images = new Vector();
                source.videoLinks = new Vector();
                source.commentMarkers = new Vector();
                source.mediaItems = new Vector();
                source.audioItems = new Vector();
                source.imageRequests = new Vector();
                source.quotes = new Vector();
                source.links = new Vector();
                source.quoteCount = -1;

                app.model.Commentary cronaca = (app.model.Commentary) this.mediaEntry;
                cronaca.title = null;
                cronaca.text = null;
                cronaca.note = null;

                app.model.AssistItem aggiornamento = (app.model.AssistItem) this.scheduleData;
                aggiornamento.type = 0;
                aggiornamento.url = null;
                aggiornamento.subtitle = null;
                aggiornamento.name = null;
                aggiornamento.title = null;
                aggiornamento.date = null;
                aggiornamento.duration = null;

                Caption caption = (Caption) this.groupInfo;
                caption.credit = null;
                caption.altText = null;
                caption.text = null;

                WebViewHolder canale = (WebViewHolder) this.channelInfo;
                canale.url = null;
                canale.title = null;
                canale.progress = 0;
                canale.html = null;
                canale.webView = null;
                break;

            default:
                app.model.MatchRecord source2 = (app.model.MatchRecord) this.target;
                app.model.LiveStream stream = (app.model.LiveStream) this.mediaEntry;
                // Copies of the stream, match and summary are taken before the clears below, so
                // the stored detail keeps its values after the scratch objects are reset.
                app.model.LiveStream copy = stream.copy();

                source2.streams.clear();
                source2.streams.add(copy);

                app.model.EventSummary summary = (app.model.EventSummary) this.scheduleData;
                summary.match = source2.copy();
                summary.actions = (List) this.groupInfo;

                ((LiveFeedTask) this.host).data.detail = summary.copy();

                // These resets run only after data.detail already holds its copy.
                stream.clear();
                source2.clear();

                this.items.clear();
                ((ArrayList) this.channelInfo).clear();
                break;
        }
    }
}
