/*
 * Serializable holder for a live match's parsed state: the event summary, a ready flag and four
 * timestamps, all null or false when constructed.
 */
package app.live;

import app.model.EventSummary;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class MatchState implements Serializable {
    public Date endTime;
    public EventSummary detail;
    /**
     * When a parse returns a state with this set, LoadTask parses again into a fresh MatchState.
     */
    public boolean ready;
    /**
     * Shared pattern of year-month-day hour:minute:second in the default locale.
     */
    public static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
    public Date lastTime;
    public Date startTime;
    public Date updateTime;

    public MatchState() {
        this.ready = false;
        this.startTime = null;
        this.endTime = null;
        this.updateTime = null;
        this.lastTime = null;
        this.detail = null;
    }
}
