/*
 * Plain data holder for one radio program; the SAX listeners fill it field by field and it travels
 * as a ListItem.
 */
package app.radio;

import android.text.Spanned;

import app.model.ListItem;

public final class ProgramItem extends ListItem {
    public String description;
    public boolean enabled;
    public String endTime;
    public Spanned formattedLongDescription;
    public String id;
    public String longDescription;
    public int podcast;
    public String startTime;
    public boolean subscribed;
    public String thumb;
    public String title;

    /**
     * Starts with no podcast (0), not subscribed and not enabled; these values remain when the
     * feed lacks the matching elements.
     */
    public ProgramItem() {
        super(0);
        this.podcast = 0;
        this.subscribed = false;
        this.enabled = false;
    }
}
