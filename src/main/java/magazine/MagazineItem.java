package magazine;

import java.util.Date;

import app.model.ListItem;

/**
 * One magazine issue of the magazines feed: title, text, issue date, web page, PDF with its size,
 * and cover image.
 */
public class MagazineItem extends ListItem {
    public String title;
    public String text;
    public Date date;
    public String webUrl;
    public String pdfUrl;
    public String fileSize;
    public String imageUrl;

    public MagazineItem() {
    }
}
