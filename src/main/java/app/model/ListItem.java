package app.model;

/**
 * Base of every row shown in the app's lists; the kind tells the adapters what a row is.
 */
public class ListItem {

    public int kind;

    public ListItem() {
    }

    public ListItem(int kind) {
        this.kind = kind;
    }
}
