package app.model;

/**
 * A link of a round: title, description and URL.
 */
public class LinkItem extends ListItem {
    public String title;
    public String description;
    public String url;

    public LinkItem() {
    }
}
