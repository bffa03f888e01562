package app.model;

import java.util.Date;

/**
 * A divider row with an optional title, key and date. It is a section header: the live lineups
 * (FeedAdapter mode 0) show its title as their "FORMAZIONI" header row.
 */
public class DividerItem extends SectionHeaderItem {
    public String key;
    public Date date;

    public DividerItem() {
    }

    public DividerItem(String title) {
        this.title = title;
    }
}
