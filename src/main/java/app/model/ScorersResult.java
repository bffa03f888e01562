package app.model;

import java.util.ArrayList;

/**
 * The scorers of a tournament.
 */
public class ScorersResult {
    public ArrayList<MatchItem> items = new ArrayList<>();

    public ScorersResult() {
    }
}
