/*
 * Downloads the notification categories of one type as XML and parses them into a list. The URL is
 * built from a host prefix and the type, and loadCategories picks a category object for that type,
 * attaches android.sax listeners to the group and notification elements, then parses the stream.
 * Failures leave as unchecked exceptions that SubscriptionAsyncTask turns into a null result.
 */
package app.subscription;

import android.sax.Element;
import android.sax.RootElement;
import android.util.Xml;

import app.articles.ArticleSectionList;
import app.net.NetUtils;
import app.privanex.parser.ElementEndListener;
import app.privanex.parser.TextOrListListener;
import app.radio.ProgramEventCodes;
import app.tcc.ui.UrlSource;

import live.LiveNotificationCategory;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.xml.sax.SAXException;

public final class CategoriesLoaderTask extends UrlSource
{
    public final SubscriptionAsyncTask task;
    public final String type;
    public final ArrayList results;

    public CategoriesLoaderTask(final SubscriptionAsyncTask task, final String hostPrefix, final ArrayList results, final String type) {
        // The query asks for the availables action with XML output, thumbsize 100 and the given
        // type.
        super("https://" + hostPrefix + ".push.v1.api.example/?action=availables&thumbsize=100&output=xml&type=" + type, 0);
        this.task = task;
        this.results = results;
        this.type = type;
    }

    public final ArrayList loadCategories() {
        final ArrayList list = new ArrayList();
        final String type = this.type;
        NotificationCategory category;
        // radio, rbn and rfv share ProgramEventCodes; a type outside these and live or article
        // leaves category null, and an empty list is returned with no request.
        if (type.equals("radio")) {
            category = new ProgramEventCodes();
        }
        else if (type.equals("rbn")) {
            category = new ProgramEventCodes();
        }
        else if (type.equals("rfv")) {
            category = new ProgramEventCodes();
        }
        else if (type.equals("live")) {
            category = new LiveNotificationCategory();
        }
        else if (type.equals("article")) {
            category = new ArticleSectionList();
        }
        else {
            category = null;
        }
        if (category != null) {
            // Paths are tcc, gruppi, gruppo, notifiche, notifica; the one category instance
            // receives each notifica's fields, and ElementEndListener gets it with the list at
            // each notifica end.
            final RootElement rootElement = new RootElement("tcc");
            final Element child = rootElement.getChild("gruppi").getChild("gruppo");
            final Element child2 = child.getChild("notifiche").getChild("notifica");
            // Group names reach the same list through TextOrListListener.
            child.getChild("nome").setEndTextElementListener(new TextOrListListener(list, 1));
            child2.setEndElementListener(new ElementEndListener(this, category, list, false, 11));
            // Indexes 0 to 3 select title, types, thumbnail and description in
            // CategoryFieldListener.
            child2.getChild("nome").setEndTextElementListener(new CategoryFieldListener(category, 0));
            child2.getChild("tipi").setEndTextElementListener(new CategoryFieldListener(category, 1));
            child2.getChild("thumb").setEndTextElementListener(new CategoryFieldListener(category, 2));
            child2.getChild("desc").setEndTextElementListener(new CategoryFieldListener(category, 3));
            // try-with-resources closes the stream on success and on both failures.
            try (InputStream in = NetUtils.openStream(this.url)) {
                Xml.parse(in, Xml.Encoding.UTF_8, rootElement.getContentHandler());
                return list;
            }
            catch (IOException ex) {
                // doInBackground catches these along with any other Exception and returns null.
                throw new RuntimeException("Network error (" + ex.getMessage() + ")");
            }
            catch (SAXException ex2) {
                throw new RuntimeException("Parse error (" + ex2.getMessage() + ")");
            }
        }
        return list;
    }
}
