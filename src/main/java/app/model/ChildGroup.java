package app.model;

import java.util.ArrayList;

/**
 * A named group of a tournament holding its groups ("gironi").
 */
public class ChildGroup extends ListItem {
    public String name;
    public ArrayList<GironeItem> items = new ArrayList<>();

    public ChildGroup() {
    }
}
