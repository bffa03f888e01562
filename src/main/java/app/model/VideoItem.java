package app.model;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * A video: embedded in an article (type, URL, thumbnail, title) or an entry of a video list or
 * gallery (date, category, description).
 */
public class VideoItem extends ListItem implements Serializable {
    public static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
    public static final SimpleDateFormat DAY_FORMAT = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());

    public int type;
    public String id;
    public String url;
    public String link;
    public String title;
    public String thumbnailUrl;
    public String category;
    public String description;
    public String descriptionUrl;
    public Date date;

    public VideoItem() {
    }

    public VideoItem(int type, String id, String url, String thumbnailUrl) {
        this.type = type;
        this.id = id;
        this.url = url;
        this.thumbnailUrl = thumbnailUrl;
    }
}
