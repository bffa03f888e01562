/*
 * Downloads a tournament's top-scorer table over HTTPS and parses it with android.sax into a
 * ScorersResult. A single MatchItem acts as the row buffer: listeners on the children of each
 * "marcatore" element fill it, and PositionTextListener compares positions through lastValue.
 * ElementEndListener, set on the row element itself, receives stats and the buffer when a row
 * closes. lastValue is only set to "0" in the constructor, so a second fetch on the same instance
 * starts from the value the previous one left.
 */
package app.privanex.parser;

import android.sax.Element;
import android.sax.RootElement;
import android.util.Xml;

import app.live.LoadTask;
import app.model.MatchItem;
import app.model.ScorersResult;
import app.net.NetUtils;
import app.tcc.ui.UrlSource;
import java.io.InputStream;
import java.util.ArrayList;

final public class ScorersTask extends UrlSource {
    public String lastValue;
    final public LoadTask task;

    public ScorersTask(final LoadTask task, final String host, final String tournamentId) {
        // host and tournamentId are inserted into the URL as given, without encoding.
        super("https://" + host + ".scores.example/?a=classifica&t=classifica_marcatori&thumbsize=100&idt=" + tournamentId, 0);
        this.lastValue = "0";
        this.task = task;
    }

    // Downloads the scorers table and parses one entry per "marcatore" element.
    public ScorersResult fetch() {
        final ScorersResult stats = new ScorersResult();
        stats.items = new ArrayList<>();
        final MatchItem player = new MatchItem();
        final RootElement root = new RootElement("tmw");
        final Element classifica = root.getChild("marcatori");
        final Element giocatore = classifica.getChild("marcatore");
        giocatore.getChild("posizione").setEndTextElementListener(new PositionTextListener(this, player, 0));
        giocatore.getChild("soggetto").setEndTextElementListener(new PlayerFieldListener(player, 0));
        giocatore.getChild("gol").setEndTextElementListener(new PlayerFieldListener(player, 1));
        giocatore.getChild("squadra").setEndTextElementListener(new PlayerFieldListener(player, 2));
        // maglietta goes to ValidatingTextListener kind 2, which only checks that the text is not
        // null and stores nothing.
        giocatore.getChild("maglietta").setEndTextElementListener(new ValidatingTextListener(player, 2));
        giocatore.getChild("giocatore").getChild("thumb").setEndTextElementListener(new PlayerFieldListener(player, 3));
        giocatore.setEndElementListener(new ElementEndListener(this, stats, player, false, 1));
        // Any failure, including a parse stopped by a listener's exception, is rethrown wrapped in
        // a RuntimeException. Try-with-resources closes the stream in every case.
        try (InputStream stream = NetUtils.openStream(this.url)) {
            Xml.parse(stream, Xml.Encoding.UTF_8, root.getContentHandler());
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        return stats;
    }
}
