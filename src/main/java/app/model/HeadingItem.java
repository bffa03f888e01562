package app.model;

/**
 * A heading row of a list.
 */
public class HeadingItem extends ListItem {
    public String text;

    public HeadingItem() {
    }
}
