package app.html;

import app.model.ListItem;

/**
 * One section of the sections feed (tcc/groups/group/sections/section), shown as a row of the
 * sections tab; selected marks the section whose articles are shown.
 */
public final class ClubRecord extends ListItem {
    public String title;
    public String imageUrl;
    public String sectionId;
    public String teamId;
    public String tournaments;
    public String channel;
    public String url;
    public boolean selected;

    public ClubRecord() {
        super(0);
    }
}
