/*
 * Lets a parse reject bad element text without storing it. ref is ignored and kind picks the
 * check. Kinds 0 and 22 need an integer, kind 1 needs a MatchDay date when the trimmed text is not
 * empty, and kind 12 needs a LiveFeedTask date from the untrimmed text. The getClass() kinds fail
 * only on null text, and the remaining kinds perform no check.
 */
package app.privanex.parser;

import android.sax.EndTextElementListener;

import app.live.LiveFeedTask;
import app.model.MatchDay;
import java.text.ParseException;

// Only checks the element text; invalid numbers or dates and missing text raise exceptions.
final public class ValidatingTextListener implements EndTextElementListener {
    public final int kind;
    public ValidatingTextListener(Object ref,final int kind) {
        this.kind=kind;
    }

    @Override
    public void end(String body)  {switch (this.kind) {
        case 0:
            // parseInt does not trim, so text such as "" or " 5" throws NumberFormatException.
            Integer.parseInt(body);
            break;
        case 1:
            if (body.trim().length() > 0) {
                try {
                    // Blank text passes without parsing. For example, "  " is skipped, while "x"
                    // throws.
                    MatchDay.DATE_FORMAT.parse(body.trim());
                } catch (ParseException e) {
                    throw new RuntimeException(e);
                }
            }
            break;
        case 2:
        case 3:
        case 5:
        case 6:
        case 7:
        case 8:
        case 9:
        case 10:
            body.getClass();
            break;
        case 4:
            body.equals("1");
            break;
        case 11:
        case 20:
        case 21:
            break;
        case 12:
            try {
                LiveFeedTask.DATE_FORMAT.parse(body);
            } catch (ParseException e) {
                throw new RuntimeException(e);
            }
            break;
        case 13:
        case 14:
        case 15:
            break;
        // Case 16 falls through to case 17, so null text fails at the first getClass(). Cases 22,
        // 26 and 28 fall through in the same way to a break.
        case 16:
            body.getClass();
        case 17:
        case 18:
        case 19:
            body.getClass();
            break;
        case 22:
            Integer.parseInt(body);
        case 23:
        case 24:
        case 25:
            break;
        case 26:
            body.getClass();
        case 27:
            break;
        case 28:
            body.getClass();
        default:
            break;
    }}
}
