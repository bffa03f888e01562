/*
 * Groups a live match with its commentary actions and both lineups; copy gives a new summary whose
 * lists can change without touching the original's.
 */
package app.model;

import java.util.ArrayList;
import java.util.List;

/**
 * A live match row: the match, its commentary actions and the two lineups.
 */
public class EventSummary extends ListItem {
    public MatchRecord match;
    public List actions;
    public ArrayList homeLineup;
    public ArrayList awayLineup;
    public String label;
    public String detail;
    public String note;

    public EventSummary() {
    }

    /**
     * The match goes through its own copy method, and each list goes into a new ArrayList whose
     * elements stay shared; null stays null.
     */
    public EventSummary copy() {
        EventSummary copy = new EventSummary();
        copy.kind = kind;
        copy.match = match == null ? null : match.copy();
        copy.actions = actions == null ? null : new ArrayList(actions);
        copy.homeLineup = homeLineup == null ? null : new ArrayList(homeLineup);
        copy.awayLineup = awayLineup == null ? null : new ArrayList(awayLineup);
        copy.label = label;
        copy.detail = detail;
        copy.note = note;
        return copy;
    }
}
