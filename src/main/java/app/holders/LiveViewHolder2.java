/*
 * Holds the views of a live match header. FeedBinder obtains this holder through LiveBinder for
 * both multilive items and matches linked from articles, so one layout serves both cases.
 */
package app.holders;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.tcc.ui.ItemViewHolder;

import com.tcc.android.common.R;

/**
 * Header of a live match: tournament, status, teams with logos, score and scorers.
 */
public class LiveViewHolder2 extends ItemViewHolder {
    public TextView tournamentView;
    public TextView statusView;
    public TextView homeNameView;
    public TextView awayNameView;
    public ImageView homeLogoView;
    public ImageView awayLogoView;
    public TextView scoreView;
    /**
     * Each side's scorers go into a single text view, one view per team, rather than into a list
     * of rows.
     */
    public TextView homeEventsView;
    public TextView awayEventsView;

    /**
     * Every lookup uses a live_ id, and a layout missing any of these ids leaves that field null.
     */
    public LiveViewHolder2(View itemView) {
        super(itemView);
        tournamentView = itemView.findViewById(R.id.live_tournament);
        statusView = itemView.findViewById(R.id.live_status);
        homeNameView = itemView.findViewById(R.id.live_home_name);
        awayNameView = itemView.findViewById(R.id.live_away_name);
        homeLogoView = itemView.findViewById(R.id.live_home_logo);
        awayLogoView = itemView.findViewById(R.id.live_away_logo);
        scoreView = itemView.findViewById(R.id.live_score);
        homeEventsView = itemView.findViewById(R.id.live_home_events);
        awayEventsView = itemView.findViewById(R.id.live_away_events);
    }
}
