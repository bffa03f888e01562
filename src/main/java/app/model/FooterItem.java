package app.model;

/**
 * A penalty note of a standings table: its code, title and text.
 */
public class FooterItem extends ListItem {
    public String code;
    public String title;
    public String text;

    public FooterItem() {
    }
}
