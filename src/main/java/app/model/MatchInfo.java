/*
 * One lineup player as a plain value holder that copy() duplicates and clear() resets.
 */
package app.model;

/**
 * A player of a lineup: id, name, position, role, shirt number and picture.
 */
public class MatchInfo {
    public String id;
    public String name;
    public int position;
    public String role;
    public String shirt;
    public String thumb;

    public MatchInfo() {
    }

    /**
     * Every field is a String or an int, so the copy shares nothing mutable with this player.
     */
    public MatchInfo copy() {
        MatchInfo copy = new MatchInfo();
        copy.id = id;
        copy.name = name;
        copy.position = position;
        copy.role = role;
        copy.shirt = shirt;
        copy.thumb = thumb;
        return copy;
    }

    public void clear() {
        id = null;
        name = null;
        position = 0;
        role = null;
        shirt = null;
        thumb = null;
    }
}
