package app.model;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

/**
 * A round ("giornata") of a group: its matches and its links.
 */
public class MatchDay extends ListItem {
    public static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());

    public ArrayList<MatchRecord> matches = new ArrayList<>();
    public ArrayList<LinkItem> links = new ArrayList<>();

    public MatchDay() {
    }
}
