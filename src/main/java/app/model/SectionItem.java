package app.model;

/**
 * A section title row.
 */
public class SectionItem extends ListItem {
    public String title;

    public SectionItem(String title) {
        this.title = title;
    }
}
