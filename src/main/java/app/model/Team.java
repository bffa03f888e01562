package app.model;

/**
 * One side of a match as built by {@link ItemBuilder}: team id, name, subtitle and image.
 */
public class Team {
    public String id;
    public String name;
    public String subtitle;
    public String image;

    public Team copy() {
        Team copy = new Team();
        copy.id = id;
        copy.name = name;
        copy.subtitle = subtitle;
        copy.image = image;
        return copy;
    }
}
