package app.lineup;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import app.live.MatchSummary;
import app.model.LiveStream;
import app.model.MatchInfo;

/**
 * Pairs two lineups into rows of the lineup list.
 */
public final class LineupUtils {

    private LineupUtils() {
    }

    /**
     * One row per place: the i-th home player next to the i-th away player, in feed order. The
     * stream's player-id lists (goals, penalties, cards, substitutions) give each player's flags;
     * a null stream gives none.
     */
    public static Collection<MatchSummary> buildLineup(ArrayList home, ArrayList away, LiveStream stream) {
        int homeCount = home == null ? 0 : home.size();
        int awayCount = away == null ? 0 : away.size();
        ArrayList<MatchSummary> rows = new ArrayList<>();
        for (int i = 0; i < Math.max(homeCount, awayCount); i++) {
            MatchSummary row = new MatchSummary();
            if (i < homeCount) {
                MatchInfo player = (MatchInfo) home.get(i);
                row.homeName = player.name;
                row.homeNumber = player.shirt;
                row.homeFlags = flagsOf(player.id, stream);
            }
            if (i < awayCount) {
                MatchInfo player = (MatchInfo) away.get(i);
                row.awayName = player.name;
                row.awayNumber = player.shirt;
                row.awayFlags = flagsOf(player.id, stream);
            }
            rows.add(row);
        }
        return rows;
    }

    private static int flagsOf(String playerId, LiveStream stream) {
        if (stream == null || playerId == null)
            return 0;
        int flags = 0;
        if (contains(stream.goals, playerId))
            flags |= MatchSummary.GOAL;
        if (contains(stream.penalties, playerId))
            flags |= MatchSummary.PENALTY;
        if (contains(stream.yellowCards, playerId))
            flags |= MatchSummary.YELLOW_CARD;
        if (contains(stream.redCards, playerId))
            flags |= MatchSummary.RED_CARD;
        if (contains(stream.substitutions, playerId))
            flags |= MatchSummary.SUBSTITUTION;
        return flags;
    }

    private static boolean contains(List<String> ids, String id) {
        return ids != null && ids.contains(id);
    }
}
