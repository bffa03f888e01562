/*
 * Fills one field of a shared HtmlArticle each time a feed element's text ends, with the fieldId
 * fixed at construction choosing which field. One instance is registered per element, and all of
 * them point at the same scratch article. ListUpdateListener copies that article out and resets it
 * when the enclosing item closes. Most text fields are stored trimmed, while the position, date
 * and colour fields are converted here.
 */
package app.articles;

import android.sax.EndTextElementListener;

import app.html.HtmlArticle;

import java.text.DateFormat;
import java.text.ParseException;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Locale;

public final class ArticleFieldListener implements EndTextElementListener {

    public final HtmlArticle article;
    /**
     * Selects the branch in end; any value outside 0 to 18, negative ones included, falls to the
     * default and writes section.
     */
    public final int fieldId;

    public ArticleFieldListener(HtmlArticle articolo, int i) {
        this.fieldId = i;
        this.article = articolo;
    }

    @Override
    public void end(String body) {
        switch (this.fieldId) {
            case 0:
                this.article.sectionId = body.trim();
                return;
            case 1:
                this.article.mediaFlag = body.trim();
                return;
            case 2:
                this.article.typeFlag = body.trim();
                return;
            case 3:
                this.article.notificationFlag = body.trim();
                return;
            case 4:
                this.article.layoutMode = body.trim();
                return;
            case 5:
                try {
                    // A blank or non-numeric position such as "abc" sets position to 0 instead of
                    // aborting the parse.
                    this.article.position = Integer.parseInt(body.trim());
                } catch (NumberFormatException e) {
                    this.article.position = 0;
                }
                return;
            case 6:
                // The text is split on commas without trimming, so "a.jpg, b.jpg" keeps a leading
                // space on the second entry, and an empty body gives a one-element list holding
                // "". Arrays.asList returns a fixed-size list.
                this.article.images = Arrays.asList(body.split(","));
                return;
            case 7:
                this.article.url = body.trim();
                return;
            case 8:
                this.article.publisher = body.trim();
                return;
            case 9:
                // Thumbnails, id and body are stored exactly as received, without trimming.
                this.article.thumb1 = body;
                return;
            case 10:
                this.article.thumb2 = body;
                return;
            case 11:
                this.article.thumb3 = body;
                return;
            case 12:
                this.article.id = body;
                return;
            case 13:
                HtmlArticle htmlArticle = this.article;
                htmlArticle.title = body.trim();
                // Uppercasing with the default locale makes the match case-insensitive, and both
                // the spaced and unspaced forms of the marker count.
                htmlArticle.isRadio = htmlArticle.title.toUpperCase(Locale.getDefault()).contains("TMW RADIO") || htmlArticle.title.toUpperCase(Locale.getDefault()).contains("TMWRADIO");
                return;
            case 14:
                body = body.trim();
                // Zeros are appended until the text ends in "00", so "1205" becomes "12050" and
                // then "120500", while an already padded value is left alone. At most two zeros
                // are ever added.
                while (!body.endsWith("00")) {
                    body = body + "0";
                }
                try {
                    // Parsing runs before either label is built, so a failure leaves the date and
                    // both labels untouched.
                    this.article.publishedDate = this.article.isoDateFormat.parse(body.trim());
                    this.article.timeLabel = this.article.timeFormat.format(this.article.publishedDate);
                    Calendar now = Calendar.getInstance();
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTime(this.article.publishedDate);
                    DateFormat format;
                    // The long format is used only when the year differs from the device's current
                    // year; dates in the current year get the short format.
                    if (now.get(Calendar.YEAR) != calendar.get(Calendar.YEAR)) {
                        format = this.article.longDateFormat;
                    } else {
                        format = this.article.shortDateFormat;
                    }
                    this.article.dateLabel = format.format(this.article.publishedDate);
                    return;
                } catch (ParseException e) {
                    // a date that can't be read is skipped, and the item keeps its defaults
                    return;
                }
            case 15:
                this.article.body = body;
                // Clearing paragraphs together with body means it never keeps a value from before
                // this body was set.
                this.article.paragraphs = null;
                return;
            case 16:
                // maps the section colour to its level
                HtmlArticle articolo1 = this.article;
                // Each comparison uppercases the text first, so "ff0000" sets pageIndex 1 and
                // "ed078b" sets 4. A colour that matches none of the checks leaves pageIndex
                // unchanged.
                if (body.toUpperCase().equals("990000") || body.toUpperCase().equals("FF0000")) {
                    articolo1.pageIndex = 1;
                }
                if (body.toUpperCase().equals("2D8930") || body.toUpperCase().equals("008000")) {
                    articolo1.pageIndex = 2;
                }
                if (body.toUpperCase().equals("0000FF")) {
                    articolo1.pageIndex = 3;
                }
                if (body.toUpperCase().equals("FF9900")) {
                    articolo1.pageIndex = 5;
                }
                if (body.toUpperCase().equals("ED078B") || body.toUpperCase().equals("FF00FF")) {
                    articolo1.pageIndex = 4;
                }
                return;
            case 17:
                this.article.author = body.trim();
                return;
            case 18:
                this.article.category = body.trim();
                return;
            default:
                this.article.section = body.trim();
                return;
        }
    }
}
