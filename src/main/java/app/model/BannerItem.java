package app.model;

/**
 * A match banner row of an article: the two teams.
 */
public class BannerItem extends ListItem {
    public MatchInfo home;
    public MatchInfo away;

    public BannerItem() {
    }
}
