package app.model;

import holder.TaggedPair;

import java.util.ArrayList;
import java.util.List;

/**
 * A group ("girone") of a tournament: list row data, its standings table and its match days.
 */
public class GironeItem extends ListItem {
    public String id;
    public String tournamentId;
    public String title;
    public String subtitle;
    public String name;
    public String type;
    public String imageUrl;
    public String round;
    public String status;
    public String description;
    public boolean closed;
    public int standings;
    public int total;
    public int current;
    public int sd;
    public int ar;
    public List<String> participants = new ArrayList<>();
    /** The standings table: first is the {@link Section} header, second the list of {@link Product} rows. */
    public TaggedPair tabella;
    public ArrayList<MatchDay> matchDays = new ArrayList<>();

    public GironeItem() {
    }
}
