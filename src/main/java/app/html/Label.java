/*
 * List item holding one CharSequence text, which may carry styling spans.
 */
package app.html;

import app.model.ListItem;

public final class Label extends ListItem {

    public CharSequence text;

    public Label() {
        super(0);
    }
}
