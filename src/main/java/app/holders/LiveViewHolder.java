/*
 * Holds the views of a calendar or match list row so the adapter can fill the date, both teams
 * with logos, the score and the status whenever it binds a match.
 */
package app.holders;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.tcc.ui.ItemViewHolder;

import com.tcc.android.common.R;

/**
 * Match row of a calendar or match list: date, teams, score and status.
 */
public class LiveViewHolder extends ItemViewHolder {
    public TextView dateView;
    public TextView homeNameView;
    public TextView awayNameView;
    public ImageView homeLogoView;
    public ImageView awayLogoView;
    public TextView scoreView;
    public TextView statusView;
    /**
     * This is a plain View rather than a typed widget, so a binder can only change things such as
     * its visibility or background, not set text on it.
     */
    public View liveIndicator;

    /**
     * The fields are not final, so code outside the constructor may reassign them. Any id missing
     * from the layout leaves its field null.
     */
    public LiveViewHolder(View itemView) {
        super(itemView);
        dateView = itemView.findViewById(R.id.match_date);
        homeNameView = itemView.findViewById(R.id.match_home_name);
        awayNameView = itemView.findViewById(R.id.match_away_name);
        homeLogoView = itemView.findViewById(R.id.match_home_logo);
        awayLogoView = itemView.findViewById(R.id.match_away_logo);
        scoreView = itemView.findViewById(R.id.match_score);
        statusView = itemView.findViewById(R.id.match_status);
        liveIndicator = itemView.findViewById(R.id.match_live);
    }
}
