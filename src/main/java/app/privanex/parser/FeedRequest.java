/*
 * Builds request URLs for several XML feeds and parses each response into model objects through
 * android.sax path listeners. Each constructor fixes the URL, the start offset handed to UrlSource
 * and a kind code. parseList, parseTournament and parseMedia then switch on that kind to choose a
 * root element name, a tree of element paths, a text encoding and a return value. Within one
 * parse, a single instance of each model object is created and given to every listener on its
 * path. Child text listeners therefore fill it before the enclosing element's end listener
 * receives it. Every parse opens the URL, reads the whole stream on the calling thread and
 * rethrows failures as RuntimeException.
 */
package app.privanex.parser;

import android.sax.Element;
import android.sax.RootElement;
import android.util.Xml;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.xml.sax.SAXException;

import app.articles.ListUpdateListener;
import app.articles.ArticleFieldListener;
import app.articles.ArticleLinkListener;
import app.articles.ChannelFieldListener;
import app.articles.ContentLoadTask;
import app.articles.GroupFieldListener;
import app.articles.MediaFieldListener;
import app.articles.MediaSourceStartListener;
import app.articles.ScheduleFieldListener;
import app.articles.SectionTextListener;
import app.html.ArticleSummary;
import app.html.Caption;
import app.html.HtmlArticle;
import app.html.WebViewHolder;
import app.live.LoadTask;
import app.media.ElementParseListener;
import app.media.GalleryFieldListener;
import app.media.PhotoFieldListener;
import app.media.PhotosLoadTask;
import app.model.LiveStream;
import app.model.ItemBuilder;
import app.model.GironeItem;
import app.model.LinkItem;
import app.model.MatchDay;
import app.model.MatchRecord;
import app.model.Product;
import app.model.Section;
import holder.TaggedPair;
import app.tcc.ui.FragmentAsyncTask;
import app.tcc.ui.UrlSource;

public final class FeedRequest extends UrlSource {
    /**
     * Task that owns the request; listeners reach it through the FeedRequest passed to them as
     * this. The constructors taking only a URL, or only a domain and group id, leave it null, so
     * any code reading it must allow for that.
     */
    public final FragmentAsyncTask target;
    // Selects which feed format the parse methods read.
    public final int kind;

    /**
     * The caller supplies both URL and kind. This is the only constructor that can produce kind 3
     * or 5, the magazine and album branches of parseMedia; start goes to UrlSource unchanged.
     */
    public FeedRequest(FragmentAsyncTask task, String url, int start, int kind) {
        super(url, start);
        this.kind = kind;
        this.target = task;
    }

    /**
     * Kind 4 matches no case label in any parse method, so parseList reads the tmw photo feed,
     * parseMedia the video feed and parseTournament the calendar; start is fixed at 0.
     */
    public FeedRequest(PhotosLoadTask task, String url) {
        super(url, 0);
        this.kind = 4;
        this.target = task;
    }

    public FeedRequest(ContentLoadTask task, String domain, String archiveId, String tag, int start) {
        super("https://" + domain + ".media.v1.api.example/?type=media&tipo=4" + (archiveId.trim().length() > 0 ? "&id_archivio=".concat(archiveId) : "") + (tag.trim().length() > 0 ? "&tagm=" + tag.replace(" ", "%20") : "") + "&start=" + start, start);
        this.kind = 6;
        this.target = task;
    }

    /**
     * Standings request. Kind 0 is the only value that selects the classifica branch of
     * parseTournament; groupId is appended as passed and start is 0.
     */
    public FeedRequest(LoadTask task, String domain, String groupId) {
        super("https://" + domain + ".db.v1.api.example/?a=classifica&thumbsize=100&idg=" + groupId, 0);
        this.kind = 0;
        this.target = task;
    }

    /**
     * Takes a finished URL and marks it as an article feed (kind 2, the UTF-8 tcc branch of
     * parseList), with no owning task and start 0.
     */
    public FeedRequest(String url) {
        super(url, 0);
        this.kind = 2;
        this.target = null;
    }

    /**
     * Calendar request for one round: d=1 and g=round are added to the query, and kind 1 reaches
     * the calendar default of parseTournament.
     */
    public FeedRequest(LoadTask task, String domain, String groupId, String round) {
        super("https://" + domain + ".db.v1.api.example/?a=calendario&thumbsize=100&d=1&idg=" + groupId + "&g=" + round, 0);
        this.kind = 1;
        this.target = task;
    }

    public FeedRequest(ContentLoadTask task, String domain, String category, String section, String query, int start) {
        super("https://" + domain + ".articles.v1.api.example/?charset=utf-8" + (category.trim().length() > 0 ? "&c=".concat(category) : "") + (section.trim().length() > 0 ? "&s=".concat(section) : "") + (query.trim().length() > 0 ? "&q=".concat(query) : "") + "&start=" + start, start);
        this.kind = 2;
        this.target = task;
    }

    /**
     * Same calendar URL as the four-argument LoadTask form, but without the d and g parameters and
     * without a task.
     */
    public FeedRequest(String domain, String groupId) {
        super("https://" + domain + ".db.v1.api.example/?a=calendario&thumbsize=100&idg=" + groupId, 0);
        this.kind = 1;
        this.target = null;
    }

    /**
     * Returns a raw ArrayList filled only by the element end listeners. Kind 2 reads the tcc
     * article feed; every other kind reads the tmw photo feed.
     */
    public ArrayList parseList() {
        ArrayList result;
        switch (this.kind) {
            // Article feed. item holds the current article; item1, item2, caption and widget hold
            // its current nested photo, audio, source and widget; summary holds a related article.
            // ListUpdateListener is given every one of these except summary.
            case 2: {
                HtmlArticle item = new HtmlArticle();
                app.model.Commentary item1 = new app.model.Commentary();
                app.model.AssistItem item2 = new app.model.AssistItem();
                Caption caption = new Caption();
                ArticleSummary summary = new ArticleSummary();
                WebViewHolder widget = new WebViewHolder();
                RootElement root = new RootElement("tcc");
                result = new ArrayList();
                // Every path below hangs off tcc/articles/article, so elements elsewhere in the
                // document trigger none of these listeners.
                Element articles = root.getChild("articles").getChild("article");
                // Registered on the article element itself, so it fires only after all of that
                // article's child text, widget, source, media and related listeners have run.
                articles.setEndElementListener(new ListUpdateListener(this, item, result, item1, item2, caption, widget));
                // The codes passed to ArticleFieldListener (0 to 19 here) are its own field
                // selectors. This table fixes which element name maps to which code, so any change
                // must match that listener.
                articles.getChild("id").setEndTextElementListener(new ArticleFieldListener(item, 12));
                articles.getChild("title").setEndTextElementListener(new ArticleFieldListener(item, 13));
                articles.getChild("date").setEndTextElementListener(new ArticleFieldListener(item, 14));
                articles.getChild("text").setEndTextElementListener(new ArticleFieldListener(item, 15));
                articles.getChild("color").setEndTextElementListener(new ArticleFieldListener(item, 16));
                articles.getChild("author").setEndTextElementListener(new ArticleFieldListener(item, 17));
                articles.getChild("source").setEndTextElementListener(new ArticleFieldListener(item, 18));
                articles.getChild("section").setEndTextElementListener(new ArticleFieldListener(item, 19));
                articles.getChild("idsection_solr").setEndTextElementListener(new ArticleFieldListener(item, 0));
                articles.getChild("flag_media").setEndTextElementListener(new ArticleFieldListener(item, 1));
                articles.getChild("flag_tipo").setEndTextElementListener(new ArticleFieldListener(item, 2));
                articles.getChild("flag_notifiche").setEndTextElementListener(new ArticleFieldListener(item, 3));
                articles.getChild("flag_html").setEndTextElementListener(new ArticleFieldListener(item, 4));
                articles.getChild("flag_badge").setEndTextElementListener(new ArticleFieldListener(item, 5));
                articles.getChild("badge").setEndTextElementListener(new ArticleFieldListener(item, 6));
                // On each widget end, ResultCollector is given item and widget with code 3, after
                // the widget's id, html and height children have been read into widget.
                articles.getChild("widgets").getChild("widget").setEndElementListener(new ResultCollector(item, widget, 3));
                articles.getChild("widgets").getChild("widget").getChild("id").setEndTextElementListener(new ChannelFieldListener(widget, 0));
                articles.getChild("widgets").getChild("widget").getChild("html").setEndTextElementListener(new ChannelFieldListener(widget, 1));
                articles.getChild("widgets").getChild("widget").getChild("height").setEndTextElementListener(new ChannelFieldListener(widget, 2));
                articles.getChild("url").setEndTextElementListener(new ArticleFieldListener(item, 7));
                articles.getChild("url_canale").setEndTextElementListener(new ArticleFieldListener(item, 8));
                articles.getChild("thumb1").setEndTextElementListener(new ArticleFieldListener(item, 9));
                articles.getChild("thumb2").setEndTextElementListener(new ArticleFieldListener(item, 10));
                articles.getChild("thumb3").setEndTextElementListener(new ArticleFieldListener(item, 11));
                // Uses setTextElementListener rather than the end-only form, so
                // ArticleLinkListener is called both when a link starts, with its attributes, and
                // when it ends, with its text.
                articles.getChild("links").getChild("link").setTextElementListener(new ArticleLinkListener(item));
                // Source entries are read into caption (id through ValidatingTextListener code 6,
                // the rest through GroupFieldListener). ResultCollector then receives item and
                // caption with code 4 when the source closes.
                articles.getChild("sources").getChild("source").setEndElementListener(new ResultCollector(item, caption, 4));
                articles.getChild("sources").getChild("source").getChild("id").setEndTextElementListener(new ValidatingTextListener(caption, 6));
                articles.getChild("sources").getChild("source").getChild("type").setEndTextElementListener(new GroupFieldListener(caption, 0));
                articles.getChild("sources").getChild("source").getChild("thumb").setEndTextElementListener(new GroupFieldListener(caption, 1));
                articles.getChild("sources").getChild("source").getChild("url").setEndTextElementListener(new GroupFieldListener(caption, 2));
                // Video is handled at element start only, so MediaSourceStartListener sees the
                // element's attributes; no child text of video is registered.
                articles.getChild("media").getChild("video").setStartElementListener(new MediaSourceStartListener(item));
                // Photo and audio follow the widget pattern: their children fill item1 or item2,
                // then ResultCollector gets item with codes 5 and 6.
                articles.getChild("media").getChild("photo").setEndElementListener(new ResultCollector(item, item1, 5));
                articles.getChild("media").getChild("photo").getChild("thumb1").setEndTextElementListener(new MediaFieldListener(item1, 0));
                articles.getChild("media").getChild("photo").getChild("thumb2").setEndTextElementListener(new MediaFieldListener(item1, 1));
                articles.getChild("media").getChild("photo").getChild("description").setEndTextElementListener(new MediaFieldListener(item1, 2));
                articles.getChild("media").getChild("audio").setEndElementListener(new ResultCollector(item, item2, 6));
                articles.getChild("media").getChild("audio").getChild("url").setEndTextElementListener(new ScheduleFieldListener(item2, 0));
                articles.getChild("media").getChild("audio").getChild("source").setEndTextElementListener(new ScheduleFieldListener(item2, 1));
                articles.getChild("media").getChild("audio").getChild("thumb").setEndTextElementListener(new ScheduleFieldListener(item2, 2));
                articles.getChild("media").getChild("audio").getChild("description").setEndTextElementListener(new ScheduleFieldListener(item2, 3));
                // Related entries reuse the name article but at a deeper path, so they do not
                // trigger the outer article listener. This collector receives summary first and
                // item second, with code 7.
                articles.getChild("related").getChild("article").setEndElementListener(new ResultCollector(summary, item, 7));
                articles.getChild("related").getChild("article").getChild("id").setEndTextElementListener(new SectionTextListener(summary, 0));
                articles.getChild("related").getChild("article").getChild("date").setEndTextElementListener(new SectionTextListener(summary, 1));
                articles.getChild("related").getChild("article").getChild("title").setEndTextElementListener(new SectionTextListener(summary, 2));
                articles.getChild("related").getChild("article").getChild("section").setEndTextElementListener(new SectionTextListener(summary, 3));
                articles.getChild("related").getChild("article").getChild("flag_media").setEndTextElementListener(new SectionTextListener(summary, 4));
                // flag_tipo and flag_notifiche of a related article go through
                // ValidatingTextListener with codes 7 and 8; the other related fields use
                // SectionTextListener from app.articles.
                articles.getChild("related").getChild("article").getChild("flag_tipo").setEndTextElementListener(new ValidatingTextListener(summary, 7));
                articles.getChild("related").getChild("article").getChild("flag_notifiche").setEndTextElementListener(new ValidatingTextListener(summary, 8));
                articles.getChild("related").getChild("article").getChild("thumb2").setEndTextElementListener(new SectionTextListener(summary, 5));
                articles.getChild("related").getChild("article").getChild("url").setEndTextElementListener(new SectionTextListener(summary, 6));

                // Try-with-resources closes the stream on success and on failure. The parse is
                // synchronous, so the list is complete when it is returned.
                try (InputStream stream = app.net.NetUtils.openStream(this.url)) {
                    Xml.parse(stream, Xml.Encoding.UTF_8, root.getContentHandler());
                    return result;
                } catch (IOException e) {
                    throw new RuntimeException("Network error: " + this.getUrlText() + "(" + e.getMessage() + ")");
                } catch (SAXException e) {
                    throw new RuntimeException("Parse error: " + this.getUrlText() + "(" + e.getMessage() + ")");
                }
            }
            // Photo feed for every kind other than 2. The tmw root is decoded as ISO-8859-1, and
            // one Commentary is shared across all photo elements; ElementEndListener receives it
            // with the result list, false and code 8.
            default: {
                app.model.Commentary item = new app.model.Commentary();
                RootElement root = new RootElement("tmw");
                result = new ArrayList();
                Element photos = root.getChild("photos").getChild("photo");
                photos.setEndElementListener(new ElementEndListener(this, item, result, false, 8));
                photos.getChild("id").setEndTextElementListener(new ValidatingTextListener(item, 27));
                photos.getChild("album").setEndTextElementListener(new ValidatingTextListener(item, 28));
                photos.getChild("description").setEndTextElementListener(new MediaFieldListener(item, 5));
                photos.getChild("thumbs").getChild("thumb1").setEndTextElementListener(new MediaFieldListener(item, 6));
                photos.getChild("thumbs").getChild("thumb2").setEndTextElementListener(new MediaFieldListener(item, 7));
                photos.getChild("thumbs").getChild("thumb3").setEndTextElementListener(new ValidatingTextListener(item, 29));

                try (InputStream stream = app.net.NetUtils.openStream(this.url)) {
                    Xml.parse(stream, Xml.Encoding.ISO_8859_1, root.getContentHandler());
                    return result;
                } catch (Exception e) {
                    throw new RuntimeException("Parse error: " + this.getUrlText());
                }
            }
        }
    }

    /**
     * Returns one GironeItem for the group: kind 0 builds standings, any other kind the calendar.
     */
    public GironeItem parseTournament() {
        switch (this.kind) {
            case 0: {
                GironeItem girone = new GironeItem();
                // A single TaggedPair is shared by the squadra end listener and the table end
                // listener for the whole parse.
                TaggedPair tableTeamRecord = new TaggedPair(27);
                Section section = new Section();
                Product product = new Product();
                RootElement root = new RootElement("tmw");
                // Path runs torneo/gruppi/gruppo/gironi/girone; the variable classifica names that
                // girone element, and tabelle names its classifica child.
                Element classifica = root.getChild("torneo").getChild("gruppi").getChild("gruppo").getChild("gironi").getChild("girone");
                Element tabelle = classifica.getChild("classifica");
                Element posizioni = tabelle.getChild("legenda").getChild("posizioni");
                Element squadre = tabelle.getChild("squadre").getChild("squadra");
                classifica.getChild("nome").setEndTextElementListener(new ItemTextListener(girone, 0));
                classifica.getChild("giornate").getChild("tot").setEndTextElementListener(new ItemTextListener(girone, 1));
                classifica.getChild("giornate").getChild("giocate").setEndTextElementListener(new ItemTextListener(girone, 2));
                // Fires when the classifica element closes, after every legenda position and
                // squadra row inside it has been handled. ElementEndListener therefore sees the
                // finished section and team data together with girone.
                tabelle.setEndElementListener(new ElementEndListener(tableTeamRecord, section, girone, 0));
                // Each posizione end passes the section filled by its colore and descrizione
                // children to ItemEndListener. The same Section object is also handed to every
                // squadra end listener.
                posizioni.getChild("posizione").setEndElementListener(new ItemEndListener(section));
                // SectionTextListener carries its package here because that simple name is already
                // imported from app.articles for the article feed.
                posizioni.getChild("posizione").getChild("colore").setEndTextElementListener(new app.privanex.parser.SectionTextListener(section, 0));
                posizioni.getChild("posizione").getChild("descrizione").setEndTextElementListener(new app.privanex.parser.SectionTextListener(section, 1));
                // Each team row ends by giving ResultEndListener the product filled from its
                // children, together with the section and the shared TaggedPair.
                squadre.setEndElementListener(new ResultEndListener(this, product, section, tableTeamRecord));
                // Product codes run from 0 to 15, with idsquadra as 15; they must stay in step
                // with ProductTextListener.
                squadre.getChild("idsquadra").setEndTextElementListener(new ProductTextListener(product, 15));
                squadre.getChild("nome").setEndTextElementListener(new ProductTextListener(product, 0));
                squadre.getChild("posizione").setEndTextElementListener(new ProductTextListener(product, 1));
                squadre.getChild("punti").setEndTextElementListener(new ProductTextListener(product, 2));
                squadre.getChild("partite").setEndTextElementListener(new ProductTextListener(product, 3));
                squadre.getChild("vittorie").setEndTextElementListener(new ProductTextListener(product, 4));
                squadre.getChild("pareggi").setEndTextElementListener(new ProductTextListener(product, 5));
                squadre.getChild("sconfitte").setEndTextElementListener(new ProductTextListener(product, 6));
                squadre.getChild("golfatti").setEndTextElementListener(new ProductTextListener(product, 7));
                squadre.getChild("golsubiti").setEndTextElementListener(new ProductTextListener(product, 8));
                squadre.getChild("diffreti").setEndTextElementListener(new ProductTextListener(product, 9));
                squadre.getChild("diffpartite").setEndTextElementListener(new ProductTextListener(product, 10));
                squadre.getChild("colore").setEndTextElementListener(new ProductTextListener(product, 11));
                squadre.getChild("thumb").setEndTextElementListener(new ProductTextListener(product, 12));
                squadre.getChild("penalizzazione").setEndTextElementListener(new ProductTextListener(product, 13));
                squadre.getChild("penalizzazione_desc").setEndTextElementListener(new ProductTextListener(product, 14));

                try (InputStream stream = app.net.NetUtils.openStream(this.url)) {
                    Xml.parse(stream, Xml.Encoding.UTF_8, root.getContentHandler());
                    return girone;
                } catch (Exception e) {
                    // The wrapper keeps the original exception as its cause, unlike the list
                    // parsers, which keep only the URL text.
                    throw new RuntimeException(e);
                }
            }
            // Calendar branch for every kind other than 0. One round, match, document, live entry
            // and two team builders are each reused for every matching element.
            default: {
                GironeItem girone = new GironeItem();
                MatchDay giornata = new MatchDay();
                MatchRecord partita = new MatchRecord();
                LinkItem documento = new LinkItem();
                LiveStream live = new LiveStream();
                ItemBuilder team1 = new ItemBuilder();
                ItemBuilder team2 = new ItemBuilder();
                RootElement root = new RootElement("tmw");
                Element gironi = root.getChild("torneo").getChild("gruppi").getChild("gruppo").getChild("gironi").getChild("girone");
                Element giornate = gironi.getChild("giornate").getChild("giornata");
                Element partite = giornate.getChild("partite").getChild("partita");
                Element documenti = giornate.getChild("documenti").getChild("documento");
                Element canali = partite.getChild("canali").getChild("canale");
                Element multilive = partite.getChild("multilive").getChild("live");
                // Group header fields use ItemTextListener codes 3 to 6, kept apart from codes 0
                // to 2 of the standings branch.
                gironi.getChild("idgirone").setEndTextElementListener(new ItemTextListener(girone, 3));
                gironi.getChild("nome").setEndTextElementListener(new ItemTextListener(girone, 4));
                gironi.getChild("flag_sd").setEndTextElementListener(new ItemTextListener(girone, 5));
                gironi.getChild("n_giornate").setEndTextElementListener(new ItemTextListener(girone, 6));
                // When a giornata closes, all its matches and documents have already ended.
                // ResultCollector with code 1 thus receives a round whose numero and data children
                // have all been read.
                giornate.setEndElementListener(new ResultCollector(girone, giornata, 1));
                giornate.getChild("numero").setEndTextElementListener(new ValidatingTextListener(giornata, 0));
                giornate.getChild("data").setEndTextElementListener(new ValidatingTextListener(giornata, 1));
                // Each partita end gives MatchRecordListener the match, both team builders and the
                // current round. team1 is filled through FeedTextListener codes 0, 2 and 4, and
                // team2 through codes 1, 3 and 5.
                partite.setEndElementListener(new MatchRecordListener(this, partita, team1, team2, giornata, 0));
                partite.getChild("idpartita").setEndTextElementListener(new ModelFieldListener(partita, 10));
                partite.getChild("data").setEndTextElementListener(new ModelFieldListener(partita, 0));
                partite.getChild("idsquadra1").setEndTextElementListener(new FeedTextListener(team1, 0));
                partite.getChild("idsquadra2").setEndTextElementListener(new FeedTextListener(team2, 1));
                partite.getChild("squadra1").setEndTextElementListener(new FeedTextListener(team1, 2));
                partite.getChild("squadra2").setEndTextElementListener(new FeedTextListener(team2, 3));
                // reti1 and retireg1 both reach goals1 through ModelFieldListener; retireg1 copies
                // its value into goals1 only while goals1 is null. With reti1 = 2 and retireg1 =
                // 1, goals1 ends as 2 whichever element closes first.
                partite.getChild("reti1").setEndTextElementListener(new ModelFieldListener(partita, 1));
                partite.getChild("reti2").setEndTextElementListener(new ModelFieldListener(partita, 2));
                partite.getChild("retireg1").setEndTextElementListener(new ModelFieldListener(partita, 3));
                partite.getChild("retireg2").setEndTextElementListener(new ModelFieldListener(partita, 4));
                partite.getChild("retisup1").setEndTextElementListener(new ModelFieldListener(partita, 5));
                partite.getChild("retisup2").setEndTextElementListener(new ModelFieldListener(partita, 6));
                partite.getChild("thumb1").setEndTextElementListener(new FeedTextListener(team1, 4));
                partite.getChild("thumb2").setEndTextElementListener(new FeedTextListener(team2, 5));
                partite.getChild("stato").setEndTextElementListener(new ModelFieldListener(partita, 7));
                partite.getChild("note").setEndTextElementListener(new ModelFieldListener(partita, 8));
                // Documents inside a match and documents directly under a round share the
                // documento instance. They use EntryTextListener codes 0 to 2 versus 3 to 5, and
                // ItemCopyListener codes 0 versus 1, so the two sources stay distinct.
                partite.getChild("documenti").getChild("documento").setEndElementListener(new ItemCopyListener(this, giornata, documento, 0));
                partite.getChild("documenti").getChild("documento").getChild("titolo").setEndTextElementListener(new EntryTextListener(documento, 0));
                partite.getChild("documenti").getChild("documento").getChild("titolo_alt").setEndTextElementListener(new EntryTextListener(documento, 1));
                partite.getChild("documenti").getChild("documento").getChild("url").setEndTextElementListener(new EntryTextListener(documento, 2));
                // ModelFieldListener code 9 appends each canale name to partita.channels, creating
                // the list on the first channel, so a match with several channels collects them
                // all.
                canali.getChild("nome").setEndTextElementListener(new ModelFieldListener(partita, 9));
                documenti.setEndElementListener(new ItemCopyListener(this, giornata, documento, 1));
                documenti.getChild("titolo").setEndTextElementListener(new EntryTextListener(documento, 3));
                documenti.getChild("titolo_alt").setEndTextElementListener(new EntryTextListener(documento, 4));
                documenti.getChild("url").setEndTextElementListener(new EntryTextListener(documento, 5));
                // Each live entry under multilive is passed with the match to ResultCollector code
                // 0, after its idlive has been read into live.
                multilive.setEndElementListener(new ResultCollector(partita, live, 0));
                multilive.getChild("idlive").setEndTextElementListener(new EventTextListener(live, 0));

                // Both tournament branches decode UTF-8. The returned girone is the same object
                // the header listeners and collectors were given.
                try (InputStream stream = app.net.NetUtils.openStream(this.url)) {
                    Xml.parse(stream, Xml.Encoding.UTF_8, root.getContentHandler());
                    return girone;
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }
        }
    }

    /**
     * Returns a raw list of media items: kind 3 gives magazines, kind 5 gives albums, and any
     * other kind gives videos.
     */
    public ArrayList parseMedia() {
        switch (this.kind) {
            // Magazine feed, decoded as ISO-8859-1. Fields are split between
            // ValidatingTextListener codes 20 to 25 and MagazineFieldListener codes 0 to 6, one
            // code per element, and ElementEndListener gets code 6.
            case 3: {
                magazine.MagazineItem item = new magazine.MagazineItem();
                RootElement root = new RootElement("tmw");
                ArrayList result = new ArrayList();
                Element magazines = root.getChild("magazines").getChild("magazine");
                magazines.setEndElementListener(new ElementEndListener(this, item, result, false, 6));
                magazines.getChild("id").setEndTextElementListener(new ValidatingTextListener(item, 21));
                magazines.getChild("type").setEndTextElementListener(new ValidatingTextListener(item, 22));
                magazines.getChild("title").setEndTextElementListener(new editions.MagazineFieldListener(item, 4));
                magazines.getChild("summary").setEndTextElementListener(new ValidatingTextListener(item, 23));
                magazines.getChild("text").setEndTextElementListener(new editions.MagazineFieldListener(item, 5));
                magazines.getChild("number").setEndTextElementListener(new ValidatingTextListener(item, 24));
                magazines.getChild("date").setEndTextElementListener(new editions.MagazineFieldListener(item, 6));
                magazines.getChild("epub").setEndTextElementListener(new ValidatingTextListener(item, 25));
                magazines.getChild("epub-size").setEndTextElementListener(new ValidatingTextListener(item, 20));
                magazines.getChild("pdf").setEndTextElementListener(new editions.MagazineFieldListener(item, 0));
                magazines.getChild("pdf-size").setEndTextElementListener(new editions.MagazineFieldListener(item, 1));
                magazines.getChild("embed").setEndTextElementListener(new editions.MagazineFieldListener(item, 2));
                magazines.getChild("thumbs").getChild("thumb1").setEndTextElementListener(new editions.MagazineFieldListener(item, 3));

                try (InputStream stream = app.net.NetUtils.openStream(this.url)) {
                    Xml.parse(stream, Xml.Encoding.ISO_8859_1, root.getContentHandler());
                    return result;
                } catch (Exception e) {
                    throw new RuntimeException("Parse error: " + this.getUrlText());
                }
            }
            // The default label sits before case 5, but switch matches labels by value, not
            // position, so kind 5 still reaches the album branch. Every branch returns, so none
            // falls through.
            default: {
                // Video list for every kind other than 3 and 5, including kinds 4 and 6 from the
                // task constructors; decoded as UTF-8, and ElementEndListener gets code 10.
                app.model.VideoItem item = new app.model.VideoItem();
                RootElement root = new RootElement("tmw");
                ArrayList result = new ArrayList();
                Element videos = root.getChild("media").getChild("video");
                videos.setEndElementListener(new ElementEndListener(this, item, result, false, 10));
                videos.getChild("id").setEndTextElementListener(new ElementParseListener(item, 2));
                videos.getChild("album").setEndTextElementListener(new PhotoFieldListener(item, 0));
                videos.getChild("description").setEndTextElementListener(new PhotoFieldListener(item, 1));
                videos.getChild("url").setEndTextElementListener(new PhotoFieldListener(item, 2));
                videos.getChild("date").setEndTextElementListener(new PhotoFieldListener(item, 3));
                videos.getChild("thumbs").getChild("thumb1").setEndTextElementListener(new PhotoFieldListener(item, 4));

                try (InputStream stream = app.net.NetUtils.openStream(this.url)) {
                    Xml.parse(stream, Xml.Encoding.UTF_8, root.getContentHandler());
                    return result;
                } catch (Exception e) {
                    throw new RuntimeException("Parse error: " + this.getUrlText());
                }
            }
            // Album list decoded as ISO-8859-1. ElementParseListener codes 0 and 1 take total and
            // update, while GalleryFieldListener takes the text fields.
            case 5: {
                app.model.GalleryInfo item = new app.model.GalleryInfo();
                RootElement root = new RootElement("tmw");
                ArrayList result = new ArrayList();
                Element albums = root.getChild("albums").getChild("album");
                albums.setEndElementListener(new ElementEndListener(this, item, result, false, 9));
                albums.getChild("id").setEndTextElementListener(new GalleryFieldListener(item, 0));
                albums.getChild("title").setEndTextElementListener(new GalleryFieldListener(item, 1));
                albums.getChild("total").setEndTextElementListener(new ElementParseListener(item, 0));
                albums.getChild("date").setEndTextElementListener(new GalleryFieldListener(item, 2));
                albums.getChild("update").setEndTextElementListener(new ElementParseListener(item, 1));
                albums.getChild("thumbs").getChild("thumb1").setEndTextElementListener(new GalleryFieldListener(item, 3));

                try (InputStream stream = app.net.NetUtils.openStream(this.url)) {
                    Xml.parse(stream, Xml.Encoding.ISO_8859_1, root.getContentHandler());
                    return result;
                } catch (Exception e) {
                    throw new RuntimeException("Parse error: " + this.getUrlText());
                }
            }
        }
    }
}
