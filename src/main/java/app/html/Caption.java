/*
 * List item holding a caption's text, credit and alternative text, all left null by the
 * constructor.
 */
package app.html;

import app.model.ListItem;

public final class Caption extends ListItem {

    @SuppressWarnings("WeakerAccess")
    public String text;
    @SuppressWarnings({"WeakerAccess", "unused"})
    public String credit;
    @SuppressWarnings({"WeakerAccess", "unused"})
    public String altText;

    public Caption() {
        super(0);
    }
}
