package app.live;

import app.model.ListItem;

/**
 * One lineup row: the home player and the away player at the same place of their lineups, each
 * with the flags of what happened to the player in the match. Either side may be empty.
 */
public class MatchSummary extends ListItem {
    public static final int GOAL = 1;
    public static final int PENALTY = 2;
    public static final int YELLOW_CARD = 4;
    public static final int RED_CARD = 8;
    public static final int SUBSTITUTION = 16;

    public String homeName;
    public String homeNumber;
    public int homeFlags;
    public String awayName;
    public String awayNumber;
    public int awayFlags;

    public MatchSummary() {
        super(0);
    }
}
