/*
 * Article list item with metadata, date formatters and vectors for media and links. It also acts
 * as an Html.ImageGetter. Each image source the parser asks for is recorded in imageRequests as a
 * Commentary whose url and originalUrl both hold that source. A zero-sized drawable is returned,
 * so nothing is drawn inline.
 */
package app.html;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;

import app.model.Commentary;
import app.model.ListItem;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Vector;

public final class ArticleSummary extends ListItem
        implements Html.ImageGetter {

    /**
     * Each instance owns its formatters in the device locale, and SimpleDateFormat is not
     * thread-safe, so one instance's formatters must not be used from several threads at once.
     */
    public final SimpleDateFormat isoDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssz", Locale.getDefault());
    public final SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());
    public final SimpleDateFormat shortDateFormat = new SimpleDateFormat("dd MMM", Locale.getDefault());
    public final SimpleDateFormat longDateFormat = new SimpleDateFormat("dd MMM yyyy", Locale.getDefault());

    public int position;

    public String id;
    public String thumb2;
    public String title;
    public String url;
    public String source;
    public String section;

    public Date publishedAt;
    public String timeLabel;
    public String dateLabel;

    public Vector images;
    public Vector audio;
    public Vector imageRequests;
    public Vector links;
    public Vector videos;

    public ArticleSummary() {
        super(0);
        position = -1;
        timeLabel = "--:--";
        dateLabel = "";

        images = new Vector();
        audio = new Vector();
        videos = new Vector();
        imageRequests = new Vector();
        links = new Vector();
    }

    /**
     * A null or empty source yields "0", and any other value is returned unchanged.
     */
    public final String getSourceName() {
        if (source == null || source.equals("")) {
            return "0";
        }
        return source;
    }
    /**
     * When imageRequests has been set to null, the source is not recorded, but a zero-bounds
     * drawable is still returned.
     */
    @Override
    public final Drawable getDrawable(String source) {
        if (imageRequests != null) {
            Commentary request = new Commentary();
            request.url = source;
            request.originalUrl = source;
            imageRequests.add(request);
        }
        Drawable drawable = new BitmapDrawable();
        drawable.setBounds(0, 0, 0, 0);
        return drawable;
    }
}
