/*
 * Builds the live-match feed URL from a MatchState's last-known modification dates and parses the
 * XML response with android.sax back into that same state. parseFeed starts from copy() results of
 * the stored detail, match and first stream, then registers one listener per element path. Shared
 * scratch objects (action item, commentary, event detail, player info, two team builders) are
 * filled by text listeners and read by the end-element listener of the enclosing element. Network,
 * parse and cancellation failures all leave parseFeed as a RuntimeException.
 */
package app.live;

import android.sax.Element;
import android.sax.RootElement;
import android.util.Xml;

import app.articles.ListUpdateListener;
import app.articles.MediaFieldListener;
import app.tcc.ui.UrlSource;
import app.privanex.parser.ElementEndListener;
import app.privanex.parser.FeedTextListener;
import app.privanex.parser.MatchTextListener;
import app.privanex.parser.ResultCollector;
import app.data.parser.StreamTextListener;
import app.privanex.parser.ValidatingTextListener;

import app.net.NetUtils;

import app.model.ItemBuilder;

import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import app.model.MatchInfo;
import app.model.MatchRecord;
import app.model.Commentary;
import app.model.ActionItem;
import app.model.EventDetail;
import app.model.EventSummary;
import app.model.LiveStream;

public final class LiveFeedTask extends UrlSource {
	/**
	 * One pattern, yyyy-MM-dd HH:mm:ss in the device's default locale, serves both the
	 * query-string dates and the action and event timestamps read from the feed.
	 */
	public static final SimpleDateFormat DATE_FORMAT;
	public final LoadTask      callback;
	public final MatchState              data;
	public final String                 matchId;

	static {
		DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
	}

	/**
	 * The URL is fixed at construction from the state's dates. A null state gives a URL with no
	 * date parameters and a new empty MatchState as data.
	 */
	public LiveFeedTask(LoadTask call, MatchState state, String host, String id) {
		super(buildUrl(state, host, id), 0);
		callback = call;
		data = state != null ? state : new MatchState();
		matchId = id;
	}

	/**
	 * Example: with only startTime set, query is "data_live=<formatted start>&". It is spliced in
	 * before "id=", so the address ends "output=xml&data_live=<formatted start>&id=" followed by
	 * the id.
	 */
	private static String buildUrl(MatchState state, String host, String id) {
		String query = "";
		if (state != null) {
			if (state.startTime != null) {
				query = query + "data_live=" + DATE_FORMAT.format(state.startTime) + "&";
			}
			if (state.endTime != null) {
				query = query + "data_cronaca=" + DATE_FORMAT.format(state.endTime) + "&";
			}
			if (state.updateTime != null) {
				query = query + "data_formazioni=" + DATE_FORMAT.format(state.updateTime) + "&";
			}
		}
		// "%s" and "%d" are literal placeholders swapped with String.replace, not format
		// specifiers. The query goes in first and the host second, and the space inside each
		// formatted date becomes %20.
		String address = "https://%d.live.v1.feedapi.example/?type=live&thumbsize=100&output=xml&%sid=".replace("%s",
				query) + id;
		return address.replace("%d", host).replace(" ", "%20");
	}

	public final MatchState parseFeed() {
		MatchState result = data;
		// Absent pieces are replaced by new empty objects, so a first load with an empty
		// MatchState still parses. The stream is taken from the match's first stream only when
		// that list is non-empty.
		EventSummary copy = result.detail != null ? result.detail.copy() : new EventSummary();
		LiveStream stream = copy.match == null || copy.match.streams.size() <= 0 ?
				new LiveStream() :
				copy.match.streams.get(0).copy();
		MatchRecord event = copy.match != null ? copy.match.copy() : new MatchRecord();
		// Existing events and actions lists from the copies are reused when present, so entries
		// from this parse are added alongside the ones already there.
		ArrayList events = stream.events == null ? new ArrayList() : stream.events;
		List actions = copy.actions == null ? new ArrayList() : copy.actions;
		// These scratch objects are created once per parse and shared by every repeated element of
		// their kind, because each text listener writes into them and the matching end listener
		// reads them.
		ActionItem actionItem = new ActionItem();
		EventDetail eventDetail = new EventDetail();
		MatchInfo playerInfo = new MatchInfo();
		ItemBuilder homeTeam = new ItemBuilder();
		ItemBuilder awayTeam = new ItemBuilder();
		ArrayList homeLineup = new ArrayList();
		ArrayList awayLineup = new ArrayList();
		Commentary commentary = new Commentary();
		RootElement rootElement = new RootElement("tmw");
		Element child = rootElement.getChild("live");
		Element tempo = child.getChild("tempo_attuale");
		Element matchInfoInit = child.getChild("info");
		Element cronaca = child.getChild("cronaca").getChild("azione");
		Element eventi = matchInfoInit.getChild("eventi");
		Element homeTag = child.getChild("formazione1");
		Element awayTag = child.getChild("formazione2");
		// ready starts false on every parse. DateTextListener sets it true when
		// data_ultima_correzione is newer than the previous lastTime.
		result.ready = false;
		stream.id = matchId;
		// Clearing the current-time fields stops values from the previous feed from surviving when
		// this document lacks the tempo_attuale children.
		stream.minute = null;
		stream.extraMinute = null;
		stream.description = null;
		// The end listener on "live" fires after all its children have been handled and receives
		// every object built during the parse.
		child.setEndElementListener(
				new ListUpdateListener(this, event, stream, copy, actions, homeLineup, awayLineup));
		child.getChild("diretta").setEndTextElementListener(new StreamTextListener(stream, 10));
		// The home lineup uses MatchTextListener kinds 18 to 23 and the away lineup kinds 12 to
		// 17, both writing into the one playerInfo. At each giocatore end, ElementCollector
		// receives playerInfo with the matching lineup list.
		homeTag.setEndElementListener(new ListAssigner(homeLineup, copy, 1));
		homeTag.getChild("giocatore").getChild("idgiocatore")
				.setEndTextElementListener(new MatchTextListener(playerInfo, 18));
		homeTag.getChild("giocatore").getChild("nome").setEndTextElementListener(new MatchTextListener(playerInfo, 19));
		homeTag.getChild("giocatore").getChild("posizione")
				.setEndTextElementListener(new MatchTextListener(playerInfo, 20));
		homeTag.getChild("giocatore").getChild("ruolo").setEndTextElementListener(new MatchTextListener(playerInfo, 21));
		homeTag.getChild("giocatore").getChild("numero").setEndTextElementListener(new MatchTextListener(playerInfo, 22));
		homeTag.getChild("giocatore").getChild("thumb2").setEndTextElementListener(new MatchTextListener(playerInfo, 23));
		homeTag.getChild("giocatore").setEndElementListener(new ElementCollector(this, homeLineup, playerInfo, 0));
		awayTag.setEndElementListener(new ListAssigner(awayLineup, copy, 0));
		awayTag.getChild("giocatore").getChild("idgiocatore")
				.setEndTextElementListener(new MatchTextListener(playerInfo, 12));
		awayTag.getChild("giocatore").getChild("nome").setEndTextElementListener(new MatchTextListener(playerInfo, 13));
		awayTag.getChild("giocatore").getChild("posizione")
				.setEndTextElementListener(new MatchTextListener(playerInfo, 14));
		awayTag.getChild("giocatore").getChild("ruolo").setEndTextElementListener(new MatchTextListener(playerInfo, 15));
		awayTag.getChild("giocatore").getChild("numero").setEndTextElementListener(new MatchTextListener(playerInfo, 16));
		awayTag.getChild("giocatore").getChild("thumb2").setEndTextElementListener(new MatchTextListener(playerInfo, 17));
		awayTag.getChild("giocatore").setEndElementListener(new ElementCollector(this, awayLineup, playerInfo, 1));
		tempo.getChild("descrizione").setEndTextElementListener(new StreamTextListener(stream, 7));
		tempo.getChild("minuto2").setEndTextElementListener(new StreamTextListener(stream, 8));
		tempo.getChild("recupero").setEndTextElementListener(new StreamTextListener(stream, 9));
		Element ultimaMod = child.getChild("data_ultima_modifica_info");
		// The four modification dates map to DateTextListener kinds 0 to 3: info to startTime,
		// cronaca to endTime, formazioni to updateTime, correzione to lastTime. buildUrl sends the
		// first three back as data_live, data_cronaca and data_formazioni.
		ultimaMod.setEndTextElementListener(new DateTextListener(this, 0));
		Element cronacaMod = child.getChild("data_ultima_modifica_cronaca");
		cronacaMod.setEndTextElementListener(new DateTextListener(this, 1));
		Element fMod = child.getChild("data_ultima_modifica_formazioni");
		fMod.setEndTextElementListener(new DateTextListener(this, 2));
		Element ultimaCorr = child.getChild("data_ultima_correzione");
		ultimaCorr.setEndTextElementListener(new DateTextListener(this, 3));
		// Match info fields go to event through TextFieldSetter kinds 5 to 17, to the stream, or
		// to the two team builders. ElementEndListener at the end of info receives event together
		// with both builders.
		matchInfoInit.setEndElementListener(new ElementEndListener(event, homeTeam, awayTeam, 5));
		matchInfoInit.getChild("titolo").setEndTextElementListener(new TextFieldSetter(event, 5));
		matchInfoInit.getChild("pagina").setEndTextElementListener(new TextFieldSetter(event, 6));
		matchInfoInit.getChild("idtorneo").setEndTextElementListener(new TextFieldSetter(event, 7));
		matchInfoInit.getChild("idstato").setEndTextElementListener(new TextFieldSetter(event, 8));
		matchInfoInit.getChild("stato").setEndTextElementListener(new ValidatingTextListener(stream, 14));
		matchInfoInit.getChild("torneo").setEndTextElementListener(new TextFieldSetter(event, 9));
		matchInfoInit.getChild("thumbt").setEndTextElementListener(new TextFieldSetter(event, 10));
		matchInfoInit.getChild("data_ora").setEndTextElementListener(new TextFieldSetter(event, 11));
		matchInfoInit.getChild("url").setEndTextElementListener(new StreamTextListener(stream, 11));
		matchInfoInit.getChild("autore").setEndTextElementListener(new ValidatingTextListener(stream, 15));
		matchInfoInit.getChild("squadra1").getChild("idsquadra")
				.setEndTextElementListener(new FeedTextListener(homeTeam, 16));
		matchInfoInit.getChild("squadra2").getChild("idsquadra")
				.setEndTextElementListener(new FeedTextListener(awayTeam, 17));
		matchInfoInit.getChild("squadra1").getChild("squadra")
				.setEndTextElementListener(new FeedTextListener(homeTeam, 18));
		matchInfoInit.getChild("squadra2").getChild("squadra")
				.setEndTextElementListener(new FeedTextListener(awayTeam, 19));
		matchInfoInit.getChild("squadra1").getChild("allenatore")
				.setEndTextElementListener(new ValidatingTextListener(homeTeam, 16));
		matchInfoInit.getChild("squadra2").getChild("allenatore")
				.setEndTextElementListener(new ValidatingTextListener(awayTeam, 17));
		matchInfoInit.getChild("squadra1").getChild("modulo").setEndTextElementListener(new TextFieldSetter(event, 12));
		matchInfoInit.getChild("squadra2").getChild("modulo").setEndTextElementListener(new TextFieldSetter(event, 13));
		matchInfoInit.getChild("squadra1").getChild("reti").setEndTextElementListener(new TextFieldSetter(event, 14));
		matchInfoInit.getChild("squadra2").getChild("reti").setEndTextElementListener(new TextFieldSetter(event, 15));
		matchInfoInit.getChild("squadra1").getChild("retirig").setEndTextElementListener(new TextFieldSetter(event, 16));
		matchInfoInit.getChild("squadra2").getChild("retirig").setEndTextElementListener(new TextFieldSetter(event, 17));
		matchInfoInit.getChild("squadra1").getChild("imgclassifica")
				.setEndTextElementListener(new ValidatingTextListener(homeTeam, 18));
		matchInfoInit.getChild("squadra2").getChild("imgclassifica")
				.setEndTextElementListener(new ValidatingTextListener(awayTeam, 19));
		matchInfoInit.getChild("squadra1").getChild("imgmaglia_grande")
				.setEndTextElementListener(new FeedTextListener(homeTeam, 20));
		matchInfoInit.getChild("squadra2").getChild("imgmaglia_grande")
				.setEndTextElementListener(new FeedTextListener(awayTeam, 21));
		// Each evento end hands the shared eventDetail to a ResultCollector with the events list.
		// The eventi end passes the stream with the same list.
		eventi.setEndElementListener(new ResultCollector(events, stream, 9));
		eventi.getChild("evento").setEndElementListener(new ResultCollector(events, eventDetail, 10));
		eventi.getChild("evento").getChild("data").setEndTextElementListener(new EventTextListener(eventDetail, 0));
		eventi.getChild("evento").getChild("descrizione").setEndTextElementListener(new EventTextListener(eventDetail, 1));
		// Each action element gets the shared actionItem and commentary. The "data" child uses
		// kind 7, which falls into ActionTextListener's default date parse.
		cronaca.setEndElementListener(new ActionEndListener(this, actionItem, event, stream, commentary, actions));
		cronaca.getChild("testo").setEndTextElementListener(new ActionTextListener(actionItem, 0));
		cronaca.getChild("minuto2").setEndTextElementListener(new ActionTextListener(actionItem, 1));
		cronaca.getChild("recupero").setEndTextElementListener(new ActionTextListener(actionItem, 2));
		cronaca.getChild("type").setEndTextElementListener(new ActionTextListener(actionItem, 3));
		cronaca.getChild("idgiocatore").setEndTextElementListener(new ActionTextListener(actionItem, 4));
		cronaca.getChild("nome_giocatore").setEndTextElementListener(new ActionTextListener(actionItem, 5));
		// Photo thumbnails go into the shared commentary through MediaFieldListener kinds 3 and 4,
		// so they travel with the commentary copy that ActionEndListener attaches to each action.
		cronaca.getChild("media").getChild("photo").getChild("thumb2")
				.setEndTextElementListener(new MediaFieldListener(commentary, 3));
		cronaca.getChild("media").getChild("photo").getChild("thumb1")
				.setEndTextElementListener(new MediaFieldListener(commentary, 4));
		cronaca.getChild("idsquadra").setEndTextElementListener(new ActionTextListener(actionItem, 6));
		cronaca.getChild("data").setEndTextElementListener(new ActionTextListener(actionItem, 7));
		// The stream is closed by try-with-resources either way. result is returned only after the
		// whole document has been parsed, and any failure, including a cancelled task, is wrapped
		// in a RuntimeException.
		try (InputStream input = NetUtils.openStream(url)) {
			Xml.parse(input, Xml.Encoding.UTF_8, rootElement.getContentHandler());
			return result;
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
}
