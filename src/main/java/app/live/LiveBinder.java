package app.live;

import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.tcc.android.common.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.holders.LiveItemHolder;
import app.holders.LiveViewHolder2;
import app.holders.MatchSummaryViewHolder;
import app.model.LiveStream;
import app.model.MatchRecord;
import app.model.Team;

/**
 * Binds the live match rows: the match header of the live screen (and of the live items of the
 * article lists) and the lineup rows.
 */
public final class LiveBinder {

    private LiveBinder() {
    }

    public static LiveViewHolder2 createLiveMatchHolder(LayoutInflater inflater, ViewGroup parent) {
        return new LiveViewHolder2(inflater.inflate(R.layout.live_match_header, parent, false));
    }

    /**
     * Match header: tournament, period and minute of the first stream, teams with their shirts,
     * the score and each side's scorers. In the live feed the goals ("reti") are stored in
     * homeLogo/awayLogo and the "retirig" values in the record's score (TextFieldSetter 14-17);
     * the latter are shown in brackets when present.
     */
    public static void bindLiveMatch(LiveViewHolder2 holder, MatchRecord match) {
        LiveStream stream = match.streams != null && match.streams.size() > 0 ? match.streams.get(0) : null;

        setText(holder.tournamentView, match.round);

        String status = "";
        if (stream != null) {
            if (stream.description != null)
                status = stream.description;
            if (stream.minute != null && stream.minute.length() > 0) {
                status = (status.length() > 0 ? status + " " : "") + stream.minute + "'";
                if (stream.extraMinute != null && stream.extraMinute.length() > 0)
                    status = status + " +" + stream.extraMinute;
            }
        }
        setText(holder.statusView, status);

        setText(holder.homeNameView, teamName(match.home, match.homeName));
        setText(holder.awayNameView, teamName(match.away, match.awayName));
        loadImage(holder.homeLogoView, match.home != null ? match.home.image : null);
        loadImage(holder.awayLogoView, match.away != null ? match.away.image : null);

        String score = nonNull(match.homeLogo) + " - " + nonNull(match.awayLogo);
        if (match.homeScore().length() > 0 || match.awayScore().length() > 0)
            score = score + " (" + match.homeScore() + "-" + match.awayScore() + ")";
        setText(holder.scoreView, score);

        setHtml(holder.homeEventsView, stream != null ? stream.homeEvents : null);
        setHtml(holder.awayEventsView, stream != null ? stream.awayEvents : null);
    }

    /**
     * Live item of an article list: teams with their shirts, the score and the period and minute
     * of the first stream (the match status when there is no stream). The mode is not used.
     */
    public static void bind(LiveItemHolder holder, MatchRecord match, int mode) {
        LiveStream stream = match.streams != null && match.streams.size() > 0 ? match.streams.get(0) : null;
        setText(holder.homeView, teamName(match.home, match.homeName));
        setText(holder.awayView, teamName(match.away, match.awayName));
        loadImage(holder.homeLogo, match.home != null ? match.home.image : null);
        loadImage(holder.awayLogo, match.away != null ? match.away.image : null);
        setText(holder.scoreView, match.homeScore().length() > 0 || match.awayScore().length() > 0
                ? match.homeScore() + " - " + match.awayScore() : "-");
        String status = match.status;
        if (stream != null && stream.description != null) {
            status = stream.description;
            if (stream.minute != null && stream.minute.length() > 0)
                status = status + " " + stream.minute + "'";
        }
        setText(holder.statusView, status);
    }

    /** Lineup row: shirt number, name and an icon for what happened to each player. */
    public static void bindMatchSummary(MatchSummaryViewHolder holder, MatchSummary summary) {
        setText(holder.homeNumberView, summary.homeNumber);
        setText(holder.homeNameView, summary.homeName);
        setIcon(holder.homeIconView, summary.homeFlags);
        setText(holder.awayNumberView, summary.awayNumber);
        setText(holder.awayNameView, summary.awayName);
        setIcon(holder.awayIconView, summary.awayFlags);
    }

    /**
     * Lineup rows from two comma (or semicolon) separated lists of names, home and away, paired
     * by place. The third argument is not used (no match events are known here).
     */
    public static ArrayList buildItems(String home, String away, String unused) {
        List<String> homeNames = split(home);
        List<String> awayNames = split(away);
        ArrayList<MatchSummary> rows = new ArrayList<>();
        for (int i = 0; i < Math.max(homeNames.size(), awayNames.size()); i++) {
            MatchSummary row = new MatchSummary();
            if (i < homeNames.size())
                row.homeName = homeNames.get(i);
            if (i < awayNames.size())
                row.awayName = awayNames.get(i);
            rows.add(row);
        }
        return rows;
    }

    private static List<String> split(String text) {
        ArrayList<String> names = new ArrayList<>();
        if (text == null)
            return names;
        for (String name : Arrays.asList(text.split("[,;]"))) {
            if (name.trim().length() > 0)
                names.add(name.trim());
        }
        return names;
    }

    private static String teamName(Team team, String fallback) {
        if (team != null && team.name != null)
            return team.name;
        return nonNull(fallback);
    }

    private static String nonNull(String s) {
        return s == null ? "" : s.trim();
    }

    private static void setText(TextView view, String text) {
        if (view == null)
            return;
        view.setText(text == null ? "" : text);
        view.setVisibility(text == null || text.length() == 0 ? View.GONE : View.VISIBLE);
    }

    private static void setHtml(TextView view, List<String> lines) {
        if (view == null)
            return;
        if (lines == null || lines.isEmpty()) {
            view.setText("");
            view.setVisibility(View.GONE);
            return;
        }
        view.setText(Html.fromHtml(TextUtils.join("<br/>", lines)));
        view.setVisibility(View.VISIBLE);
    }

    private static void loadImage(ImageView view, String url) {
        if (view == null)
            return;
        if (url == null || url.trim().length() == 0) {
            view.setImageDrawable(null);
            return;
        }
        Picasso.get().load(url.trim()).into(view);
    }

    /** One icon per player, the most telling event first: red card, goal, penalty, yellow card, substitution. */
    private static void setIcon(ImageView view, int flags) {
        if (view == null)
            return;
        int icon = 0;
        if ((flags & MatchSummary.RED_CARD) != 0)
            icon = R.drawable.drawable_0144;
        else if ((flags & MatchSummary.GOAL) != 0)
            icon = R.drawable.drawable_013d;
        else if ((flags & MatchSummary.PENALTY) != 0)
            icon = R.drawable.drawable_0140;
        else if ((flags & MatchSummary.YELLOW_CARD) != 0)
            icon = R.drawable.drawable_0141;
        else if ((flags & MatchSummary.SUBSTITUTION) != 0)
            icon = R.drawable.drawable_013f;
        if (icon == 0) {
            view.setVisibility(View.INVISIBLE);
        } else {
            view.setImageResource(icon);
            view.setVisibility(View.VISIBLE);
        }
    }
}
