/*
 * List item holding one text string, which is null until set.
 */
package app.html;

import app.model.ListItem;

public final class TextHolder extends ListItem {

    @SuppressWarnings("WeakerAccess")
    public String text;

    public TextHolder() {
        super(0);
    }
}
