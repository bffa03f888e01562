package app.model;

/**
 * A section header row, shown upper-case.
 */
public class SectionHeaderItem extends ListItem {
    public String title;

    public SectionHeaderItem() {
    }
}
