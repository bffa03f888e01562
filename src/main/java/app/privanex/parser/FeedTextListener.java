/*
 * Feeds element text from an android.sax parse into a shared ItemBuilder. Kinds 0, 1, 16 and 17
 * replace title, and kinds 12 and 13 replace subtitle. Kinds 2, 3, 8 to 11, 18 and 19 go to
 * appendPrimary. Kinds 4 to 7, 14, 15, 20 and any other value go to appendSecondary. The
 * constructor keeps the builder reference itself, so every listener built with the same builder
 * writes into one object.
 */
package app.privanex.parser;

import android.sax.EndTextElementListener;

import app.model.ItemBuilder;

// Passes element text to the builder; kind selects the field or method that receives it.
final public class FeedTextListener implements EndTextElementListener {
    final public int kind;
    final public ItemBuilder target;
    public FeedTextListener(ItemBuilder target, int kind) {
        this.kind=kind;
        this.target=target;
    }
    @Override
    public void end(String item) {
        switch (this.kind) {
            case 0:
                // title and subtitle are trimmed and replace any earlier value, so when several
                // matching elements occur the last one wins. For example, "  Roma " is stored as
                // "Roma".
                target.title = item.trim();
                break;
            case 1:
                target.title = item.trim();
                break;
            case 2:
                // Text passed to the append methods is not trimmed; how the pieces are joined is
                // decided inside ItemBuilder.
                target.appendPrimary(item);
                break;
            case 3:
                target.appendPrimary(item);
                break;
            case 4:
                target.appendSecondary(item);
                break;
            case 5:
                target.appendSecondary(item);
                break;
            case 6:
                target.appendSecondary(item);
                break;
            case 7:
                target.appendSecondary(item);
                break;
            case 8:
                target.appendPrimary(item);
                break;
            case 9:
                target.appendPrimary(item);
                break;
            case 10:
                target.appendPrimary(item);
                break;
            case 11:
                target.appendPrimary(item);
                break;
            case 12:
                target.subtitle = item.trim();
                break;
            case 13:
                target.subtitle = item.trim();
                break;
            case 14:
                target.appendSecondary(item);
                break;
            case 15:
                target.appendSecondary(item);
                break;
            case 16:
                target.title = item.trim();
                break;
            case 17:
                target.title = item.trim();
                break;
            case 18:
                target.appendPrimary(item);
                break;
            case 19:
                target.appendPrimary(item);
                break;
            case 20:
                target.appendSecondary(item);
                break;
            default:
                target.appendSecondary(item);
                break;
        }
    }
}
