/*
 * List item with a title, a key and a raw ArrayList of items that starts empty.
 */
package app.html;

import app.model.ListItem;

import java.util.ArrayList;

public final class SectionList extends ListItem {
    public String title;
    public String key;
    public ArrayList items;

    public SectionList() {
        super(0);
        items = new ArrayList();
    }
}
