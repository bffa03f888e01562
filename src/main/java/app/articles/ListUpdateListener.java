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

    public final app.model.ListItem target;
    public final UrlSource host;
    public final app.model.ListItem mediaEntry;
    public final app.model.ListItem scheduleData;
    public final Object groupInfo;
    public final Object channelInfo;
    public final int mode;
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
                if (target != null && target.isCancelled()) {
                    throw new RuntimeException("Task Canceled");
                }

                source.selectedIndex = host.offset + items.size();

                // store a copy of the parsed article, then clear the parser state for the next one
                HtmlArticle item = new HtmlArticle();
                item.hasVideo = source.hasVideo;
                item.selectedIndex = source.selectedIndex;
                item.title = source.title;
                item.publishedDate = source.publishedDate;
                item.timeLabel = source.timeLabel;
                item.summary = source.summary;
                item.byline = source.byline;
                item.body = source.body;
                item.paragraphs = source.paragraphs;
                item.pageIndex = source.pageIndex;
                item.section = source.section;
                item.category = source.category;
                item.slug = source.slug;
                item.caption = source.caption;
                item.sourceName = source.sourceName;
                item.layoutMode = source.layoutMode;
                item.kicker = source.kicker;
                item.headline = source.headline;
                item.position = source.position;
                item.author = source.author;
                item.publisher = source.publisher;
                item.shareUrl = source.shareUrl;
                item.copyright = source.copyright;
                item.credit = source.credit;
                item.thumbnail = source.thumbnail;
                item.images = source.images;
                item.videoLinks = source.videoLinks;
                item.commentMarkers = source.commentMarkers;
                item.mediaItems = source.mediaItems;
                item.audioItems = source.audioItems;
                item.imageRequests = source.imageRequests;
                item.quotes = source.quotes;
                item.links = source.links;
                item.quoteCount = source.quoteCount;

                this.items.add(item);

                source.hasVideo = false;
                source.selectedIndex = -1;
                source.title = null;
                source.publishedDate = null;
                source.timeLabel = "--:--";
                source.summary = "";
                source.byline = null;
                source.body = null;
                source.paragraphs = null;
                source.pageIndex = -1;
                source.section = null;
                source.category = null;
                source.slug = null;
                source.caption = null;
                source.sourceName = null;
                source.layoutMode = null;
                source.kicker = null;
                source.headline = null;
                source.position = 0;
                source.author = null;
                source.publisher = null;
                source.shareUrl = null;
                source.copyright = null;
                source.credit = null;
                source.thumbnail = null;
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
                app.model.LiveStream copy = stream.copy();

                source2.streams.clear();
                source2.streams.add(copy);

                app.model.EventSummary summary = (app.model.EventSummary) this.scheduleData;
                summary.match = source2.copy();
                summary.actions = (List) this.groupInfo;

                ((LiveFeedTask) this.host).data.detail = summary.copy();

                stream.clear();
                source2.clear();

                this.items.clear();
                ((ArrayList) this.channelInfo).clear();
                break;
        }
    }
}
