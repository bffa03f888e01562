package app.model;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * One action of a live commentary: text, minute, type, player and team, with its media.
 */
public class ActionItem extends ListItem {
    public static final SimpleDateFormat TIME_FORMAT = new SimpleDateFormat("HH:mm", Locale.getDefault());

    public Date time;
    public String text;
    public String minute;
    public String extraMinute;
    public String type;
    public String playerName;
    public String playerId;
    public String teamId;
    public Commentary commentary;

    public ActionItem() {
    }
}
