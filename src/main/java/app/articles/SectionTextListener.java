/*
 * Fills an ArticleSummary from the text of finished SAX elements and chooses the field by the kind
 * fixed at construction. The date kind also builds display labels. It parses the text with the
 * summary's ISO format, then formats a time label and a date label with the summary's own
 * DateFormat objects, so those formats must be set before parsing starts.
 */
package app.articles;

import android.sax.EndTextElementListener;

import app.html.ArticleSummary;

import java.text.DateFormat;
import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;

public final class SectionTextListener implements EndTextElementListener
{
    public final int kind;
    public final ArticleSummary target;

    public SectionTextListener(ArticleSummary target, int kind)
    {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void end(
        String body
    )
    {
        switch (this.kind)
        {
            case 0:
                // The id is stored as received, without trimming, unlike most other kinds.
                this.target.id = body;
                return;

            case 1:
                body = body.trim();
                // Pad the timestamp with zeros until it ends in "00"
                while (!body.endsWith("00"))
                {
                    body = body.concat(
                        "0"
                    );
                }

                // Padding examples: "1230" becomes "12300", "1205" becomes "120500", and empty
                // text becomes "00" before it is parsed.
                try
                {
                    Date date = this.target.publishedAt = this.target.isoDateFormat.parse(
                        body.trim()
                    );
                    this.target.timeLabel = this.target.timeFormat.format(
                        date
                    );

                    Calendar now = Calendar.getInstance();
                    Calendar published = Calendar.getInstance();
                    published.setTime(
                        this.target.publishedAt
                    );

                    // Dates from another year use the longer format
                    DateFormat format;

                    // Only the calendar year is compared, so a date from late last year still gets
                    // the long format.
                    if (now.get(Calendar.YEAR) != published.get(Calendar.YEAR))
                    {
                        format = this.target.longDateFormat;
                    }
                    else
                    {
                        format = this.target.shortDateFormat;
                    }

                    this.target.dateLabel = format.format(
                        this.target.publishedAt
                    );
                }
                catch (
                    ParseException e
                )
                {
                    // a date that can't be read is skipped, and the item keeps its defaults
                }
                return;

            case 2:
                this.target.title = body.trim();
                return;

            case 3:
                this.target.section = body.trim();
                return;

            case 4:
                this.target.source = body.trim();
                return;

            case 5:
                // The second thumbnail is also kept untrimmed.
                this.target.thumb2 = body;
                return;

            default:
                // Any kind from 6 upward, or a negative kind, sets the url.
                this.target.url = body.trim();
                return;
        }
    }
}
