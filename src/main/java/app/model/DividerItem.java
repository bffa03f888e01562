package app.model;

import java.util.Date;

/**
 * A divider row with an optional title, key and date.
 */
public class DividerItem extends ListItem {
    public String title;
    public String key;
    public Date date;

    public DividerItem() {
    }

    public DividerItem(String title) {
        this.title = title;
    }
}
