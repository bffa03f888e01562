/*
 * Collects video links for an article. start remembers the element's url attribute, and end pairs
 * it with the element's text as the title, appending a MediaLink to videoLinks. For each element,
 * start must run before end.
 */
package app.articles;

import android.sax.TextElementListener;

import app.html.HtmlArticle;
import app.html.MediaLink;

import java.util.Vector;

import org.xml.sax.Attributes;

public final class ArticleLinkListener implements TextElementListener {

    public final HtmlArticle article;
    public String linkUrl;

    public ArticleLinkListener(HtmlArticle articolo) {
        this.article = articolo;
        this.linkUrl = "";
    }

    @Override
    public void end(String title) {
        String url = this.linkUrl;
        Vector vector = this.article.videoLinks;
        MediaLink link = new MediaLink();
        link.title = title;
        link.url = url;
        vector.add(link);
    }

    @Override
    public void start(Attributes attributes) {
        // If the attribute is absent, getValue returns null and the link is stored with a null
        // url.
        this.linkUrl = attributes.getValue("url");
    }
}
