package editions;

import android.sax.EndTextElementListener;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

import magazine.MagazineItem;

/**
 * Stores the text of one magazine element: 0 pdf, 1 pdf-size, 2 embed (web page), 3 cover thumb,
 * 4 title, 5 text, any other kind the date ("yyyy-MM-dd HH:mm:ss"; text that does not parse
 * leaves the date unset).
 */
public final class MagazineFieldListener implements EndTextElementListener {
    public static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ITALY);

    public final MagazineItem item;
    public final int kind;

    public MagazineFieldListener(MagazineItem item, int kind) {
        this.item = item;
        this.kind = kind;
    }

    @Override
    public void end(String text) {
        switch (kind) {
            case 0:
                item.pdfUrl = text.trim();
                break;
            case 1:
                item.fileSize = text.trim();
                break;
            case 2:
                item.webUrl = text.trim();
                break;
            case 3:
                item.imageUrl = text.trim();
                break;
            case 4:
                item.title = text.trim();
                break;
            case 5:
                item.text = text;
                break;
            default:
                try {
                    item.date = DATE_FORMAT.parse(text.trim());
                } catch (ParseException e) {
                    item.date = null;
                }
        }
    }
}
