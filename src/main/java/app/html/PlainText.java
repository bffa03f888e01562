/*
 * List item carrying one string value, which is null until assigned.
 */
package app.html;

import app.model.ListItem;

public final class PlainText extends ListItem {
    public String value;

    public PlainText() {
        super(0);
    }
}
