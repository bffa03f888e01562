package calendarsync;

/**
 * One device calendar of the sync account: its row id and its NAME (the selection key, e.g. "c12-g5").
 */
public class CalendarInfo {
    public String id;
    public String name;

    public CalendarInfo() {
    }
}
