package app.model;

import java.io.Serializable;

/**
 * A photo or image of an article, gallery or live action: its URLs, title and texts.
 */
public class Commentary extends ListItem implements Serializable {
    public String url;
    public String originalUrl;
    public String imageUrl;
    public String thumbnailUrl;
    public String title;
    public String text;
    public String note;

    public Commentary() {
    }

    public Commentary copy() {
        Commentary copy = new Commentary();
        copy.kind = kind;
        copy.url = url;
        copy.originalUrl = originalUrl;
        copy.imageUrl = imageUrl;
        copy.thumbnailUrl = thumbnailUrl;
        copy.title = title;
        copy.text = text;
        copy.note = note;
        return copy;
    }
}
