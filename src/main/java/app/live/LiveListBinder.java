package app.live;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import app.holders.LiveViewHolder;
import app.model.MatchRecord;
import app.model.Team;

/**
 * Binds a match row of the calendar and match lists: date, teams with logos, score and the live
 * mark (the match has a live commentary to open). The status is a bare code (stato, "2" played)
 * that nothing maps to a text, so it is not shown.
 */
public final class LiveListBinder {

    private LiveListBinder() {
    }

    public static void bindLive(LiveViewHolder holder, MatchRecord match) {
        setText(holder.dateView, match.formatDate("dd/MM/yyyy HH:mm"));
        setText(holder.homeNameView, teamName(match.home, match.homeName));
        setText(holder.awayNameView, teamName(match.away, match.awayName));
        loadImage(holder.homeLogoView, match.home != null ? match.home.image : null);
        loadImage(holder.awayLogoView, match.away != null ? match.away.image : null);

        String score = match.homeScore().length() > 0 || match.awayScore().length() > 0
                ? match.homeScore() + " - " + match.awayScore() : "-";
        String extra = match.extraInfo();
        setText(holder.scoreView, extra.length() > 0 ? score + " " + extra : score);
        if (holder.liveIndicator != null)
            holder.liveIndicator.setVisibility(match.streams != null && match.streams.size() > 0 ? View.VISIBLE : View.GONE);
    }

    private static String teamName(Team team, String fallback) {
        if (team != null && team.name != null)
            return team.name;
        return fallback == null ? "" : fallback;
    }

    private static void setText(TextView view, String text) {
        if (view == null)
            return;
        view.setText(text == null ? "" : text);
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
}
