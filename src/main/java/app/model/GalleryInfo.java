/*
 * Data for one photo gallery; subtitle and tag start as empty strings rather than null.
 */
package app.model;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * A photo gallery: id, titles, tag, date, cover image and category.
 */
public class GalleryInfo extends ListItem implements Serializable {
    /**
     * One formatter shared by all instances, for full timestamps with seconds in the device's
     * default locale.
     */
    public static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());

    public String id;
    public String title;
    public String fullTitle;
    public String subtitle = "";
    public String tag = "";
    public String imageUrl;
    public String category;
    public Date date;

    public GalleryInfo() {
    }
}
