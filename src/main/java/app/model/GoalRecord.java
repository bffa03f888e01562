package app.model;

import java.util.ArrayList;

/**
 * A tournament (series) row: id, title, subtitle, image, colour, its groups, and the stage header
 * shown in match lists.
 */
public class GoalRecord extends ListItem {
    public String id;
    public String title;
    public String subtitle;
    public String imageUrl;
    public String color;
    public String code;
    public String group;
    public String detail;
    public String category;
    public String text;
    public boolean flag;
    public boolean closed;
    public int value;
    public int stageCount;
    public int groupCount;
    public ArrayList<ChildGroup> groups = new ArrayList<>();
    public ArrayList<String> participants = new ArrayList<>();

    public GoalRecord() {
    }

    /** The description text; never null ("" when there is none). */
    public String getDescription() {
        return text == null ? "" : text.trim();
    }
}
