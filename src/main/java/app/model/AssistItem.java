/*
 * Plain data for one audio item; getTimeText turns its date into display text, and copy makes a
 * new item with the same values.
 */
package app.model;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * An audio item (podcast, radio programme or audio embedded in an article).
 */
public class AssistItem extends ListItem {
    public final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());

    public int type;
    public String url;
    public String title;
    public String subtitle;
    public String name;
    public String thumbnailUrl;
    public String duration;
    public Date date;

    public AssistItem() {
    }

    /** The date as "dd/MM/yyyy HH:mm", or "" without a date. */
    public String getTimeText() {
        // Without a date the result is an empty string, never null.
        if (date == null) {
            return "";
        }
        // A new formatter is built on each call, so no SimpleDateFormat instance, which is not
        // thread-safe, is shared between calls.
        return new SimpleDateFormat("dd/MM/yyyy HH:mm", Locale.getDefault()).format(date);
    }

    /**
     * Copies field by field, including the inherited kind; the copy shares the same Date object.
     */
    public AssistItem copy() {
        AssistItem copy = new AssistItem();
        copy.kind = kind;
        copy.type = type;
        copy.url = url;
        copy.title = title;
        copy.subtitle = subtitle;
        copy.name = name;
        copy.thumbnailUrl = thumbnailUrl;
        copy.duration = duration;
        copy.date = date;
        return copy;
    }
}
