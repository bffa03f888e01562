package app.privanex.parser;

import android.sax.EndTextElementListener;

import app.model.LinkItem;

/**
 * Stores element text untrimmed in the shared LinkItem: kinds 0 and 3 set label, 1 and 4 link, 2
 * and any other value thumb.
 */
final public class EntryTextListener implements EndTextElementListener {
    final public int kind;
    public final LinkItem entry;
    public EntryTextListener(LinkItem entry, int kind) {
        this.kind = kind;
        this.entry = entry;
    }

    @Override
    public void end(String arg1) {
        switch (this.kind) {
            case 0:
                entry.title = arg1;
                break;
            case 1:
                entry.description = arg1;
                break;
            case 2:
                entry.url = arg1;
                break;
            case 3:
                entry.title = arg1;
                break;
            case 4:
                entry.description = arg1;
                break;
            default:
                entry.url = arg1;
                break;
        }
    }
}
