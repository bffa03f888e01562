package app.privanex.parser;

import android.sax.Element;
import android.sax.RootElement;
import android.util.Xml;

import java.util.ArrayList;

import app.model.AssistItem;
import app.model.ChildGroup;
import app.model.GironeItem;
import app.model.GoalRecord;
import app.articles.ScheduleFieldListener;
import app.net.NetUtils;
import app.tcc.ui.FragmentAsyncTask;
import app.tcc.ui.UrlSource;

/**
 * Service lists of the db API: the tournaments of a games service or of one tournament id (with
 * their groups and gironi), and the audio lists of a media or radio service. The task, when set,
 * is checked at each element end and a cancelled task stops the parse.
 *
 * Tournaments: tmw/tornei/torneo/{idtorneo, nome, sottotitolo, descrizione, gruppo, thumb, colore,
 * chiuso ("1"), n_fasi, gruppi/gruppo/{nome, gironi/girone/{idgirone, nome, tipo, fase, n_giornate,
 * giornata_attuale, classifica (bits 1 standings, 2 scorers), flag_sd, flag_ar, squadre (comma
 * list)}}}; the torneo fields must come before its gruppi, since each girone takes them when it
 * ends. Audio: tmw/media/audio/{nome, sorgente, titolo, descrizione, url, data, durata, thumb}.
 */
public final class ServiceListTask extends UrlSource {
    // Null for the calendar sync, which parses without a task.
    public final FragmentAsyncTask task;

    /**
     * Audio list of a media service (ida blank) or the podcasts of one radio programme (ida set).
     * title and flag are the service's configured title and switch; the caller has already
     * checked the switch.
     */
    public ServiceListTask(FragmentAsyncTask task, String domain, String ida, String service, String title, String flag, int start) {
        super("https://" + domain + ".media.v1.api.example/?type=audio&servizio=" + service + (ida.trim().length() > 0 ? "&ida=" + ida : "") + "&start=" + start, start);
        this.task = task;
    }

    /**
     * Tournaments of a games service, marked for the given team; title is the service's title.
     */
    public ServiceListTask(FragmentAsyncTask task, String domain, String service, String title, String teamId, int start) {
        super("https://" + domain + ".db.v1.api.example/?a=tornei&thumbsize=100&servizio=" + service + "&idsquadra=" + teamId + "&start=" + start, start);
        this.task = task;
    }

    /**
     * One tournament with its groups and gironi.
     */
    public ServiceListTask(FragmentAsyncTask task, String domain, String tournamentId) {
        super("https://" + domain + ".db.v1.api.example/?a=tornei&thumbsize=100&idt=" + tournamentId, 0);
        this.task = task;
    }

    public ArrayList fetchEvents() {
        return parseList();
    }

    /**
     * The tournaments of the response, each with its groups of gironi.
     */
    public ArrayList<GoalRecord> parseList() {
        ArrayList<GoalRecord> result = new ArrayList<>();
        GoalRecord record = new GoalRecord();
        ChildGroup group = new ChildGroup();
        GironeItem girone = new GironeItem();
        RootElement root = new RootElement("tmw");
        Element tornei = root.getChild("tornei").getChild("torneo");
        Element gruppi = tornei.getChild("gruppi").getChild("gruppo");
        Element gironi = gruppi.getChild("gironi").getChild("girone");
        tornei.setEndElementListener(new ElementEndListener(this, result, record, false, 3));
        tornei.getChild("nome").setEndTextElementListener(new PlayerTextListener(record, 0));
        tornei.getChild("sottotitolo").setEndTextElementListener(new PlayerTextListener(record, 1));
        tornei.getChild("idtorneo").setEndTextElementListener(new PlayerTextListener(record, 2));
        tornei.getChild("gruppo").setEndTextElementListener(new PlayerTextListener(record, 3));
        tornei.getChild("descrizione").setEndTextElementListener(new PlayerTextListener(record, 4));
        tornei.getChild("chiuso").setEndTextElementListener(new PlayerTextListener(record, 5));
        tornei.getChild("n_fasi").setEndTextElementListener(new PlayerTextListener(record, 6));
        tornei.getChild("thumb").setEndTextElementListener(text -> record.imageUrl = text.trim());
        tornei.getChild("colore").setEndTextElementListener(text -> record.color = text.trim());
        gruppi.setEndElementListener(new ResultCollector(record, group, 2));
        gruppi.getChild("nome").setEndTextElementListener(new TextOrListListener(group, 0));
        gironi.setEndElementListener(new ElementEndListener(record, girone, group));
        gironi.getChild("idgirone").setEndTextElementListener(new ItemTextListener(girone, 7));
        gironi.getChild("nome").setEndTextElementListener(new ItemTextListener(girone, 8));
        gironi.getChild("tipo").setEndTextElementListener(new ItemTextListener(girone, 9));
        gironi.getChild("fase").setEndTextElementListener(new ItemTextListener(girone, 10));
        gironi.getChild("squadre").setEndTextElementListener(new ItemTextListener(girone, 11));
        gironi.getChild("n_giornate").setEndTextElementListener(new ItemTextListener(girone, 12));
        gironi.getChild("giornata_attuale").setEndTextElementListener(new ItemTextListener(girone, 13));
        gironi.getChild("classifica").setEndTextElementListener(new ItemTextListener(girone, 14));
        gironi.getChild("flag_sd").setEndTextElementListener(new ItemTextListener(girone, 15));
        gironi.getChild("flag_ar").setEndTextElementListener(new ItemTextListener(girone, 16));

        try {
            Xml.parse(NetUtils.openStream(this.url), Xml.Encoding.UTF_8, root.getContentHandler());
            return result;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * The audio entries of the response.
     */
    public ArrayList fetchItems() {
        ArrayList result = new ArrayList();
        AssistItem item = new AssistItem();
        RootElement root = new RootElement("tmw");
        Element audio = root.getChild("media").getChild("audio");
        audio.setEndElementListener(new ElementEndListener(this, item, result, false, 7));
        audio.getChild("nome").setEndTextElementListener(new ScheduleFieldListener(item, 0));
        audio.getChild("sorgente").setEndTextElementListener(new ScheduleFieldListener(item, 1));
        audio.getChild("titolo").setEndTextElementListener(new ScheduleFieldListener(item, 2));
        audio.getChild("descrizione").setEndTextElementListener(new ScheduleFieldListener(item, 3));
        audio.getChild("url").setEndTextElementListener(new ScheduleFieldListener(item, 4));
        audio.getChild("data").setEndTextElementListener(new ScheduleFieldListener(item, 7));
        audio.getChild("durata").setEndTextElementListener(new ScheduleFieldListener(item, 8));
        audio.getChild("thumb").setEndTextElementListener(text -> item.thumbnailUrl = text.trim());

        try {
            Xml.parse(NetUtils.openStream(this.url), Xml.Encoding.UTF_8, root.getContentHandler());
            return result;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
