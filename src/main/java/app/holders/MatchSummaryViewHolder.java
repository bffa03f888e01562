/*
 * Holds the number, name and icon views for both sides of a lineup row, so one row shows a home
 * player and an away player side by side.
 */
package app.holders;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.tcc.ui.ItemViewHolder;

import com.tcc.android.common.R;

/**
 * Lineup row: the home player on the left, the away player on the right.
 */
public class MatchSummaryViewHolder extends ItemViewHolder {
    public TextView homeNumberView;
    public TextView homeNameView;
    public ImageView homeIconView;
    public TextView awayNumberView;
    public TextView awayNameView;
    public ImageView awayIconView;

    public MatchSummaryViewHolder(View itemView) {
        super(itemView);
        homeNumberView = itemView.findViewById(R.id.lineup_home_number);
        // The two name ids are the same ones BannerHolder uses for team names, so both holders can
        // bind layouts that share these views.
        homeNameView = itemView.findViewById(R.id.lineup_home_name);
        homeIconView = itemView.findViewById(R.id.lineup_home_icon);
        awayNumberView = itemView.findViewById(R.id.lineup_away_number);
        awayNameView = itemView.findViewById(R.id.lineup_away_name);
        awayIconView = itemView.findViewById(R.id.lineup_away_icon);
    }
}
