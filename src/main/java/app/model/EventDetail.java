package app.model;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * An event of a live match (time and description), shown among the commentary actions.
 */
public class EventDetail extends ListItem {
    public static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("HH:mm", Locale.getDefault());

    public Date time;
    public String description;

    public EventDetail() {
    }
}
