package calendarsync;

import java.util.Calendar;

/**
 * Simple POJO to keep data about a calendar event.
 */
public final class CalendarEvent {

	/**
	 * Unique id of the event
	 */
	public String uid = "";

	public String title = "";

	public String description = "";

	/**
	 * Start and end stay null until the sync fills both.
	 */
	public Calendar start = null;

	public Calendar end = null;

}
