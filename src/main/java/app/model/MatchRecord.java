/*
 * Carries one match through every screen that shows it. Parsers fill the public fields directly or
 * through the setters, and the display helpers turn them into ready text: a missing score becomes
 * an empty string, the title falls back to the team names, and extraInfo() sums up extra time or
 * penalties. copy() yields a record whose lists can change on their own, and clear() returns it to
 * its just-constructed state.
 */
package app.model;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * A match: calendar and list entry, live match header and match widget of an article.
 */
public class MatchRecord extends ListItem {
    /**
     * One instance serves every record through setDate; it reads the timestamp in the device's
     * default locale and time zone.
     */
    public static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());

    public String id;
    public String matchId;
    public String title;
    public String subtitle;
    public String label;
    public String detail;
    public String note;
    public String remark;
    public String status;
    public String category;
    /**
     * Starts as an empty string rather than null, and clear() restores that, so stage can be shown
     * or compared without a null check unless null is assigned to it.
     */
    public String stage = "";
    public String stageCode;
    public String tournament;
    public String round;
    public String referee;
    public String location;
    public String homeName;
    public String awayName;
    public String homeLogo;
    public String awayLogo;
    public String goals1;
    public String goals2;
    public String regularGoals1;
    public String regularGoals2;
    public String extraGoals1;
    public String extraGoals2;
    public String fromTime;
    public String toTime;
    public String liveInfo;
    public boolean flagged;
    public boolean marked;
    public boolean isLive;
    public boolean isFinished;
    public Date date;
    public Team home;
    public Team away;
    public ArrayList<String> channels;
    /**
     * These lists start empty and clear() replaces them with new empty lists, while channels
     * starts and is cleared to null.
     */
    public ArrayList<MatchInfo> homeInfo = new ArrayList<>();
    public ArrayList<MatchInfo> awayInfo = new ArrayList<>();
    public ArrayList<LiveStream> streams = new ArrayList<>();

    public MatchRecord() {
    }

    /** Parses a feed date ("yyyy-MM-dd HH:mm:ss"); text that does not parse leaves the date as it was. */
    public void setDate(String text) {
        try {
            // Trimming first lets a value with surrounding whitespace or line breaks parse; only a
            // ParseException is caught.
            date = DATE_FORMAT.parse(text.trim());
        } catch (ParseException e) {
            // keep the previous date
        }
    }

    public void setState(String state) {
        status = state;
    }

    public void setHomeScore(String score) {
        // A null score stays null, so homeScore() can tell it apart and return an empty string.
        goals1 = score == null ? null : score.trim();
    }

    public void setAwayScore(String score) {
        goals2 = score == null ? null : score.trim();
    }

    public void handleFirst(String text) {
        setHomeScore(text);
    }

    public void handleSecond(String text) {
        setAwayScore(text);
    }

    public String homeScore() {
        return goals1 == null ? "" : goals1;
    }

    public String awayScore() {
        return goals2 == null ? "" : goals2;
    }

    /** Extra result text: the penalty shoot-out score, or "d.t.s." when the final score differs from the regular-time one. */
    public String extraInfo() {
        // Penalties take precedence over extra time: with extraGoals1 "4" and extraGoals2 "3" the
        // result is "d.c.r. 4-3", whatever the other scores are.
        if (extraGoals1 != null && extraGoals1.length() > 0 && extraGoals2 != null && extraGoals2.length() > 0) {
            return "d.c.r. " + extraGoals1 + "-" + extraGoals2;
        }
        // Extra time is reported when a regular-time score exists and either final count differs
        // from it. Regular "1"-"1" with goals1 "2" and goals2 "1" gives "d.t.s.", while equal
        // scores fall through to an empty string; only regularGoals1 is checked for being
        // non-empty.
        if (regularGoals1 != null && regularGoals2 != null && regularGoals1.length() > 0
                && (!regularGoals1.equals(goals1) || !regularGoals2.equals(goals2))) {
            return "d.t.s.";
        }
        return "";
    }

    /** The date in the given pattern, or "" when there is no date. */
    public String formatDate(String pattern) {
        if (date == null) {
            return "";
        }
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }

    /** The title, or "home - away" when the match has none. */
    public String getTitle() {
        if (title != null && title.length() > 0) {
            return title;
        }
        // Each side prefers the Team's name, then the plain name field, then an empty string. With
        // no title, no Team, homeName "A" and awayName "B" the result is "A - B"; with nothing set
        // it is " - ".
        String h = home != null && home.name != null ? home.name : (homeName != null ? homeName : "");
        String a = away != null && away.name != null ? away.name : (awayName != null ? awayName : "");
        return h + " - " + a;
    }

    public MatchRecord copy() {
        MatchRecord copy = new MatchRecord();
        copy.kind = kind;
        copy.id = id;
        copy.matchId = matchId;
        copy.title = title;
        copy.subtitle = subtitle;
        copy.label = label;
        copy.detail = detail;
        copy.note = note;
        copy.remark = remark;
        copy.status = status;
        copy.category = category;
        copy.stage = stage;
        copy.stageCode = stageCode;
        copy.tournament = tournament;
        copy.round = round;
        copy.referee = referee;
        copy.location = location;
        copy.homeName = homeName;
        copy.awayName = awayName;
        copy.homeLogo = homeLogo;
        copy.awayLogo = awayLogo;
        copy.goals1 = goals1;
        copy.goals2 = goals2;
        copy.regularGoals1 = regularGoals1;
        copy.regularGoals2 = regularGoals2;
        copy.extraGoals1 = extraGoals1;
        copy.extraGoals2 = extraGoals2;
        copy.fromTime = fromTime;
        copy.toTime = toTime;
        copy.liveInfo = liveInfo;
        copy.flagged = flagged;
        copy.marked = marked;
        copy.isLive = isLive;
        copy.isFinished = isFinished;
        // date, home and away are assigned by reference, so the copy shares the same Date and Team
        // objects with this record.
        copy.date = date;
        copy.home = home;
        copy.away = away;
        // The four lists are copied into new ArrayLists, so adding or removing entries on one
        // record leaves the other's lists unchanged, though the MatchInfo and LiveStream elements
        // are shared.
        copy.channels = channels == null ? null : new ArrayList<>(channels);
        copy.homeInfo = homeInfo == null ? null : new ArrayList<>(homeInfo);
        copy.awayInfo = awayInfo == null ? null : new ArrayList<>(awayInfo);
        copy.streams = streams == null ? null : new ArrayList<>(streams);
        return copy;
    }

    /** Empties the record; the lists are replaced, so copies taken before keep theirs. */
    public void clear() {
        id = null;
        matchId = null;
        title = null;
        subtitle = null;
        label = null;
        detail = null;
        note = null;
        remark = null;
        status = null;
        category = null;
        stage = "";
        stageCode = null;
        tournament = null;
        round = null;
        referee = null;
        location = null;
        homeName = null;
        awayName = null;
        homeLogo = null;
        awayLogo = null;
        goals1 = null;
        goals2 = null;
        regularGoals1 = null;
        regularGoals2 = null;
        extraGoals1 = null;
        extraGoals2 = null;
        fromTime = null;
        toTime = null;
        liveInfo = null;
        flagged = false;
        marked = false;
        isLive = false;
        isFinished = false;
        date = null;
        home = null;
        away = null;
        channels = null;
        homeInfo = new ArrayList<>();
        awayInfo = new ArrayList<>();
        streams = new ArrayList<>();
    }
}
