package app.model;

/**
 * A scorer row: name, team, goals, details, picture and position.
 */
public class MatchItem extends ListItem {
    public String name;
    public String team;
    public String goals;
    public String details;
    public String imageUrl;
    public String position;
    public boolean positionChanged;
    public boolean active = true;

    public MatchItem() {
    }
}
