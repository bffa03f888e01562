package app.model;

/**
 * Collects the text of a team element while a feed is parsed: the title is the team id, the
 * primary text the name and the secondary text the image. build() turns it into a {@link Team}.
 */
public class ItemBuilder {
    public String title;
    public String subtitle;
    private final StringBuilder primary = new StringBuilder();
    private final StringBuilder secondary = new StringBuilder();

    public void appendPrimary(String text) {
        primary.append(text);
    }

    public void appendSecondary(String text) {
        secondary.append(text);
    }

    public Team build() {
        Team team = new Team();
        team.id = title;
        team.name = primary.toString().trim();
        team.subtitle = subtitle;
        team.image = secondary.toString().trim();
        return team;
    }

    public void clear() {
        title = null;
        subtitle = null;
        primary.setLength(0);
        secondary.setLength(0);
    }
}
