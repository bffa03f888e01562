/*
 * Receives the text of an XML element when the android.sax parser reaches its end, and stores it
 * in a field of a shared LinkItem chosen by kind. Kinds 0 and 3 set title, kinds 1 and 4 set
 * description, and kind 2 or any other value sets url. Each call overwrites the earlier value.
 */
package app.privanex.parser;

import android.sax.EndTextElementListener;

import app.model.LinkItem;

final public class EntryTextListener implements EndTextElementListener {
    final public int kind;
    public final LinkItem entry;
    public EntryTextListener(LinkItem entry, int kind) {
        this.kind = kind;
        this.entry = entry;
    }

    @Override
    public void end(String text) {
        switch (this.kind) {
            case 0:
                entry.title = text;
                break;
            case 1:
                entry.description = text;
                break;
            case 2:
                entry.url = text;
                break;
            case 3:
                entry.title = text;
                break;
            case 4:
                entry.description = text;
                break;
            default:
                entry.url = text;
                break;
        }
    }
}
