/*
 * Holds one live match coverage as a plain row object. The live feed fills it with the minute and
 * the event, goal, card, substitution and commentary lists, or the match lists use it as a link
 * row with label, time, link and image. copy() gives a detached snapshot and clear() resets it so
 * the instance can be reused.
 */
package app.model;

import java.util.ArrayList;

/**
 * A live coverage of a match: its id and page, the current minute and the lists the live feed
 * fills (events, scorers, cards, substitutions, commentaries); in the match lists, the live link
 * with its label, time, link, image and live flag.
 */
public class LiveStream extends ListItem {
    public String id;
    public String url;
    public String minute;
    public String extraMinute;
    public String description;
    public String label;
    public String time;
    public String link;
    public String image;
    public boolean live;
    public ArrayList events;
    public ArrayList<String> homeEvents;
    public ArrayList<String> awayEvents;
    public ArrayList<String> goals;
    public ArrayList<String> penalties;
    public ArrayList<String> yellowCards;
    public ArrayList<String> redCards;
    public ArrayList<String> substitutions;
    public ArrayList<Commentary> commentaries;

    public LiveStream() {
    }

    public LiveStream copy() {
        LiveStream copy = new LiveStream();
        copy.kind = kind;
        copy.id = id;
        copy.url = url;
        copy.minute = minute;
        copy.extraMinute = extraMinute;
        copy.description = description;
        copy.label = label;
        copy.time = time;
        copy.link = link;
        copy.image = image;
        copy.live = live;
        // Each list is copied into a new ArrayList, so adding to or removing from the copy's lists
        // leaves this object's lists alone, while the elements themselves, such as Commentary
        // objects, are shared; a null list stays null in the copy.
        copy.events = events == null ? null : new ArrayList(events);
        copy.homeEvents = homeEvents == null ? null : new ArrayList<>(homeEvents);
        copy.awayEvents = awayEvents == null ? null : new ArrayList<>(awayEvents);
        copy.goals = goals == null ? null : new ArrayList<>(goals);
        copy.penalties = penalties == null ? null : new ArrayList<>(penalties);
        copy.yellowCards = yellowCards == null ? null : new ArrayList<>(yellowCards);
        copy.redCards = redCards == null ? null : new ArrayList<>(redCards);
        copy.substitutions = substitutions == null ? null : new ArrayList<>(substitutions);
        copy.commentaries = commentaries == null ? null : new ArrayList<>(commentaries);
        return copy;
    }

    /**
     * Resets every field except kind to its default and drops the lists instead of emptying them,
     * so lists handed out or copied earlier keep their contents.
     */
    public void clear() {
        id = null;
        url = null;
        minute = null;
        extraMinute = null;
        description = null;
        label = null;
        time = null;
        link = null;
        image = null;
        live = false;
        events = null;
        homeEvents = null;
        awayEvents = null;
        goals = null;
        penalties = null;
        yellowCards = null;
        redCards = null;
        substitutions = null;
        commentaries = null;
    }
}
