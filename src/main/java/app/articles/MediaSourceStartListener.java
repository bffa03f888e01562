/*
 * Adds a video entry to the article when a media element starts, reading its source, id, url and
 * thumb attributes. A source of "youtube" creates a VideoItem of kind 1, and "mp4" creates kind 2.
 * The comparison is case-sensitive, and any other source adds nothing.
 */
package app.articles;

import android.sax.StartElementListener;

import app.html.HtmlArticle;

import org.xml.sax.Attributes;

public final class MediaSourceStartListener implements StartElementListener {

    public final HtmlArticle article;

    public MediaSourceStartListener(HtmlArticle articolo) {
        this.article = articolo;
    }

    @Override
    public void start(Attributes attributes) {
        HtmlArticle articolo;
        app.model.VideoItem MediaSource;
        if (attributes.getValue("source").equals("youtube")) {
            articolo = this.article;
            MediaSource = new app.model.VideoItem(1, attributes.getValue("id"), attributes.getValue("url"), attributes.getValue("thumb"));
        } else {
            if (!attributes.getValue("source").equals("mp4")) {
                return;
            }
            articolo = this.article;
            MediaSource = new app.model.VideoItem(2, attributes.getValue("id"), attributes.getValue("url"), attributes.getValue("thumb"));
        }
        articolo.addMedia(MediaSource);
    }
}
