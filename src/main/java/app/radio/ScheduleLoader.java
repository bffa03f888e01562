/*
 * Downloads an XML radio schedule feed and parses it into a list of ProgramItem objects using
 * android.sax listeners. The constructor builds the request URL from a host prefix, a type and a
 * day. parseSchedule attaches listeners to the tmw document. Field listeners fill one shared
 * ProgramItem and its start and end dates, and each closing programma element hands them, together
 * with the output list, to a MatchRecordListener. Track, playlist and meta-data elements are
 * gathered by ResultCollector instances.
 */
package app.radio;

import android.content.Context;
import android.sax.Element;
import android.sax.EndTextElementListener;
import android.sax.RootElement;
import android.util.Xml;

import app.privanex.parser.MatchRecordListener;
import app.privanex.parser.ResultCollector;
import app.tcc.ui.UrlSource;
import app.net.NetUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

public final class ScheduleLoader extends UrlSource {
    public final Date fetchedAt;
    public boolean forceRefresh;
    public final Context context;

    public ScheduleLoader(Context context, String hostPrefix, String type, String day, boolean forceRefresh) {
        // The host prefix becomes a subdomain, and type and day are inserted as given into the
        // type and g query values.
        super("https://" + hostPrefix + ".radio.v1.api.example/?type=" + type + "&g=" + day, 0);
        this.forceRefresh = false;
        // fetchedAt records when the loader was constructed, not when the feed is read.
        this.fetchedAt = new Date();
        this.context = context;
        this.forceRefresh = forceRefresh;
    }

    public final ArrayList parseSchedule() {
        ArrayList<ProgramItem> arrayList = new ArrayList<>();
        // One ProgramItem and one pair of dates are reused for every programma element.
        // Per-program values therefore live in these shared objects only until the next programma
        // element overwrites them.
        ProgramItem currentProgram = new ProgramItem();
        final RadioInfoStore playlistItem = new RadioInfoStore();
        final StringBuilder sb = new StringBuilder();
        final Date programStart = new Date();
        final Date programEnd = new Date();
        // Both dates start as the current time with seconds cleared, and the time listeners then
        // receive these same Date objects.
        programStart.setSeconds(0);
        programEnd.setSeconds(0);
        RootElement rootElement = new RootElement("tmw");
        Element palinsesto = rootElement.getChild("palinsesto");
        Element programma = palinsesto.getChild("programma");
        Element playlist = rootElement.getChild("playlist");
        Element metadata = rootElement.getChild("meta-data");

        // Collects the radio_icon and radio_subtitle texts. The ResultCollector attached to the
        // end of meta-data receives the filled map.
        final HashMap metaInfo = new HashMap();

        Element radioIcon = metadata.getChild("radio_icon");
        radioIcon.setEndTextElementListener(new EndTextElementListener() {
            public void end(String text) {
                metaInfo.put("radio_icon", text);
            }
        });
        Element radioSubtitle = metadata.getChild("radio_subtitle");
        radioSubtitle.setEndTextElementListener(new EndTextElementListener() {
            public void end(String text) {
                metaInfo.put("radio_subtitle", text);
            }
        });
        metadata.setEndElementListener(new ResultCollector(this, metaInfo, 11));
        // The url and type text of each track go into one shared RadioInfoStore. Each track end
        // passes that store with the StringBuilder to a ResultCollector, and the playlist end
        // passes the builder to another.
        playlist.getChild("track").getChild("url").setEndTextElementListener(new TitleFieldListener(playlistItem, 0));
        playlist.getChild("track").getChild("type").setEndTextElementListener(new TitleFieldListener(playlistItem, 1));
        playlist.getChild("track").setEndElementListener(new ResultCollector(sb, playlistItem, 12));
        playlist.setEndElementListener(new ResultCollector(this, sb, 13));
        programma.getChild("idalbum").setEndTextElementListener(new ProgramFieldListener(currentProgram, 5));
        programma.getChild("nome").setEndTextElementListener(new ProgramFieldListener(currentProgram, 6));
        programma.getChild("descrizione_breve").setEndTextElementListener(new ProgramFieldListener(currentProgram, 0));
        programma.getChild("descrizione").setEndTextElementListener(new ProgramFieldListener(currentProgram, 1));
        Element ora_inizio = programma.getChild("ora_inizio");
        ora_inizio.setEndTextElementListener(new ProgramTimeListener(programStart, currentProgram, 0));
        Element ora_fine = programma.getChild("ora_fine");
        ora_fine.setEndTextElementListener(new ProgramTimeListener(programEnd, currentProgram, 1));
        programma.getChild("flag_replica").setEndTextElementListener(new ProgramFieldListener(currentProgram, 2));
        programma.getChild("podcast").setEndTextElementListener(new ProgramFieldListener(currentProgram, 3));
        programma.getChild("thumb1").setEndTextElementListener(new ProgramFieldListener(currentProgram, 4));
        programma.setEndElementListener(new MatchRecordListener(this, programStart, programEnd, currentProgram, arrayList, 1));
        try {
            // A parse or network failure is rethrown unchecked, so callers get either the complete
            // list or an exception, never a partial list.
            Xml.parse(NetUtils.openStream(url), Xml.Encoding.UTF_8, rootElement.getContentHandler());
            return (ArrayList<ProgramItem>) arrayList;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
