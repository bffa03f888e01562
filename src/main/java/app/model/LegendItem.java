package app.model;

import android.graphics.drawable.Drawable;

/**
 * A colour legend entry of a standings table: colour (hex without '#'), its badge and label.
 */
public class LegendItem extends ListItem {
    public String color;
    public String label;
    public Drawable badge;

    public LegendItem() {
    }
}
