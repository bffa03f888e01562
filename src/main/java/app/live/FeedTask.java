package app.live;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;

/**
 * Request for the multilive items shown above the articles of the home list (team idteam,
 * tournaments idtornei plus the user's chosen tournaments). The service address and format of this
 * feed are not part of the app's sources, so fetchItems reports the feed as unavailable; the home
 * list then loads without feed items, as it does on any feed error.
 */
public final class FeedTask {
    public final String domain;
    public final String teamId;
    public final String tournamentIds;
    public final ArrayList<String> tournaments;
    public int mode;

    public FeedTask(String domain, String teamId, String tournamentIds, ArrayList<String> tournaments) {
        this.domain = domain;
        this.teamId = teamId;
        this.tournamentIds = tournamentIds;
        this.tournaments = tournaments;
    }

    public Collection fetchItems() throws IOException {
        throw new IOException("Multilive feed not available");
    }
}
