package app.privanex.parser;

import android.sax.EndTextElementListener;

import java.util.ArrayList;

import app.model.DividerItem;
import app.model.ChildGroup;

/**
 * Kind 0 sets the label of a group; any other kind appends a divider item to a list.
 */
public final class TextOrListListener implements EndTextElementListener {

    public final int kind;
    public final Object target;

    /**
     * For kind 0 the holder must be a ChildGroup; for any other kind it must be an ArrayList. A
     * mismatch throws ClassCastException during parsing.
     */
    public TextOrListListener(Object holder, int which) {
        kind = which;
        target = holder;
    }

    @Override
    public final void end(String item) {
        switch (kind) {
            case 0:
                ((ChildGroup) target).name = item.trim();
                return;
            // Divider text is kept untrimmed.
            default:
                ((ArrayList) target).add(new DividerItem(item));
        }
    }
}
