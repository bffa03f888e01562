package app.model;

/**
 * A section title row (the standings and scorers headers, a stage of a tournament's groups): drawn
 * as a titled divider row.
 */
public class SectionItem extends DividerItem {

    public SectionItem(String title) {
        super(title);
    }
}
