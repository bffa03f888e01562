package app.model;

/**
 * A title row with a subtitle.
 */
public class TitleItem extends ListItem {
    public String title;
    public String subtitle;

    public TitleItem(String title, String subtitle) {
        this.title = title;
        this.subtitle = subtitle;
    }
}
