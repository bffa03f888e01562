/*
 * Builds a match-list feed URL and parses the XML it returns into a list with android.sax element
 * listeners. Each parse creates its own holders: a shared match record, one builder per team, one
 * player holder and two lineup lists, which the listeners fill from the tags of the current match.
 * Player end tags copy the player holder into a lineup and clear it. The end tag of each match
 * hands every holder and the result list to one merge listener, and the list is returned on the
 * calling thread once the stream ends.
 */
package app.privanex.parser;

import android.sax.Element;
import android.sax.RootElement;
import android.util.Xml;

import java.util.ArrayList;

import app.articles.ArticleLoadTask;
import app.calendar.ui.TournamentLoadTask;
import app.tcc.ui.FragmentAsyncTask;
import app.tcc.ui.UrlSource;
import app.model.ItemBuilder;
import app.model.MatchInfo;
import app.model.MatchRecord;
import app.net.NetUtils;

public final class MatchListRequest extends UrlSource {
    /**
     * Checked by PlayerEndListener before each player is stored: once the task is cancelled,
     * parsing stops with an exception; null disables the check.
     */
    public final FragmentAsyncTask request;
    /**
     * Reference record for the merge step; when null, parseMatches substitutes a fresh empty
     * record.
     */
    public final MatchRecord filter;
    public final boolean withFilter;
    public final boolean reuse;
    public final boolean idOnly;

    public MatchListRequest(TournamentLoadTask task, String subdomain, String country,
            String competitionId, String tournamentIds, String teamIds, String pFilter, int start, MatchRecord filterRecord,
            boolean reuse)
    {
        super(buildUrl(subdomain, country, competitionId, tournamentIds, teamIds, pFilter, start), start);
        request = task;
        filter = filterRecord;
        withFilter = true;
        this.reuse = reuse;
        idOnly = false;
    }

    public MatchListRequest(ArticleLoadTask task, String subdomain, String idp, boolean reuse) {
        // Request by idp with start 0; a blank idp such as two spaces leaves the key with an empty
        // value, so the URL always ends in an idp parameter, and a null idp throws on trim.
        super("https://" + subdomain + ".matchdb.v1.sportsfeed.example/?a=partite&thumbsize=100&extra=formazioni-det,marcatori" +
                ((idp.trim().length() > 0) ? ("&idp=" + idp) : "&idp="), 0);
        request = task;
        filter = null;
        withFilter = false;
        this.reuse = reuse;
        idOnly = true;
    }

    // Only non-blank filters are added to the query.
    private static String buildUrl(String subdomain, String country, String competitionId, String tournamentIds,
            String teamIds, String pFilter, int start) {
        // Each value is trimmed only for the blank test; the untrimmed string is what goes into
        // the URL, and a null argument throws on trim.
        String str1 = country.trim().length() > 0 ? ("&naz=" + country) : "";
        String str2 = competitionId.trim().length() > 0 ? ("&idc=" + competitionId) : "";
        String str3 = tournamentIds.trim().length() > 0 ? ("&idt=" + tournamentIds) : "";
        String str4 = teamIds.trim().length() > 0 ? ("&ids=" + teamIds) : "";
        String str5 = pFilter.trim().length() > 0 ? ("&p=" + pFilter) : "";

        // Filters keep the order naz, idc, idt, ids, p, and start is always last; with country IT,
        // other filters blank and start 20 the query ends in &thumbsize=100&naz=IT&start=20.
        return "https://" + subdomain +
                ".matchdb.v1.sportsfeed.example/?a=partite&thumbsize=100" + str1 + str2 + str3 + str4 + str5 +
                "&start=" + start;
    }

    public ArrayList parseMatches() {
        ArrayList matchList = new ArrayList();

        MatchRecord record = new MatchRecord();
        MatchRecord recordRef = filter == null ? new MatchRecord() : filter;

        ItemBuilder builder1 = new ItemBuilder();
        ItemBuilder builder2 = new ItemBuilder();
        // One player holder serves both teams, which works because each player end tag copies it
        // into a lineup and clears it.
        MatchInfo info = new MatchInfo();

        ArrayList lineup1 = new ArrayList();
        ArrayList lineup2 = new ArrayList();

        // The document root must be tmw or android.sax fails the parse; below it only registered
        // paths trigger listeners and other tags are skipped.
        RootElement matchRoot = new RootElement("tmw");

        Element calElement = matchRoot.getChild("partite");
        Element matchElement = calElement.getChild("partita");
        Element liveElement = matchElement.getChild("multilive").getChild("live");
        Element team1Element = matchElement.getChild("formazioni").getChild("squadra1");
        Element team2Element = matchElement.getChild("formazioni").getChild("squadra2");

        // A SAX end tag fires after all its children, so the merge sees this match's record, team
        // builders and both lineups already filled.
        matchElement.setEndElementListener(new MatchMergeListener(this, recordRef, record, matchList, lineup1, lineup2, builder1, builder2));
        // The integer picks which holder field a listener fills; keep each tag paired with its
        // code when editing this table.
        matchElement.getChild("data").setEndTextElementListener(new ModelFieldListener(record, 20));
        matchElement.getChild("squadra1").setEndTextElementListener(new FeedTextListener(builder1, 8));
        matchElement.getChild("squadra2").setEndTextElementListener(new FeedTextListener(builder2, 9));

        matchElement.getChild("reti1").setEndTextElementListener(new ModelFieldListener(record, 21));
        matchElement.getChild("reti2").setEndTextElementListener(new ModelFieldListener(record, 22));
        matchElement.getChild("retireg1").setEndTextElementListener(new ModelFieldListener(record, 23));
        matchElement.getChild("retireg2").setEndTextElementListener(new ModelFieldListener(record, 24));
        matchElement.getChild("retisup1").setEndTextElementListener(new ModelFieldListener(record, 25));
        matchElement.getChild("retisup2").setEndTextElementListener(new ModelFieldListener(record, 11));

        matchElement.getChild("thumb1").setEndTextElementListener(new FeedTextListener(builder1, 6));
        matchElement.getChild("thumb2").setEndTextElementListener(new FeedTextListener(builder2, 7));
        matchElement.getChild("thumbt").setEndTextElementListener(new ModelFieldListener(record, 12));
        matchElement.getChild("torneo").setEndTextElementListener(new ModelFieldListener(record, 13));

        matchElement.getChild("stato").setEndTextElementListener(new ModelFieldListener(record, 14));
        matchElement.getChild("note").setEndTextElementListener(new ModelFieldListener(record, 15));

        liveElement.getChild("idlive").setEndTextElementListener(new PositionTextListener(this, record, 1));

        matchElement.getChild("info").getChild("definitivo1").setEndTextElementListener(new ModelFieldListener(record, 16));
        matchElement.getChild("info").getChild("modulo1").setEndTextElementListener(new ModelFieldListener(record, 17));

        // Team one uses player codes 0 to 5 and team two 6 to 11; MatchTextListener maps both
        // ranges to the same id, name, position, role, shirt and thumb fields.
        team1Element.getChild("giocatore").getChild("idsoggetto").setEndTextElementListener(new MatchTextListener(info, 0));
        team1Element.getChild("giocatore").getChild("soggetto").setEndTextElementListener(new MatchTextListener(info, 1));
        team1Element.getChild("giocatore").getChild("posizione").setEndTextElementListener(new MatchTextListener(info, 2));
        team1Element.getChild("giocatore").getChild("ruolo").setEndTextElementListener(new MatchTextListener(info, 3));
        team1Element.getChild("giocatore").getChild("maglia").setEndTextElementListener(new MatchTextListener(info, 4));
        team1Element.getChild("giocatore").getChild("thumb2").setEndTextElementListener(new MatchTextListener(info, 5));

        // Kind 0 stores into lineup1 and the team-two listener stores into lineup2; both kinds
        // otherwise behave the same.
        team1Element.getChild("giocatore").setEndElementListener(new PlayerEndListener(this, lineup1, info, 0));

        matchElement.getChild("info").getChild("definitivo2").setEndTextElementListener(new ModelFieldListener(record, 18));
        matchElement.getChild("info").getChild("modulo2").setEndTextElementListener(new ModelFieldListener(record, 19));

        team2Element.getChild("giocatore").getChild("idsoggetto").setEndTextElementListener(new MatchTextListener(info, 6));
        team2Element.getChild("giocatore").getChild("soggetto").setEndTextElementListener(new MatchTextListener(info, 7));
        team2Element.getChild("giocatore").getChild("posizione").setEndTextElementListener(new MatchTextListener(info, 8));
        team2Element.getChild("giocatore").getChild("ruolo").setEndTextElementListener(new MatchTextListener(info, 9));
        team2Element.getChild("giocatore").getChild("maglia").setEndTextElementListener(new MatchTextListener(info, 10));
        team2Element.getChild("giocatore").getChild("thumb2").setEndTextElementListener(new MatchTextListener(info, 11));

        team2Element.getChild("giocatore").setEndElementListener(new PlayerEndListener(this, lineup2, info, 1));

        try {
            // Runs synchronously on the inherited url, decoding as UTF-8; the list is returned
            // only if the whole stream parses.
            Xml.parse(NetUtils.openStream(url), Xml.Encoding.UTF_8, matchRoot.getContentHandler());
            return matchList;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
