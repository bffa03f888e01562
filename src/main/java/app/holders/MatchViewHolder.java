/*
 * Holds the photo, name, team and goal-detail views of a scorer row for the adapter to fill.
 */
package app.holders;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.tcc.ui.ItemViewHolder;

import com.tcc.android.common.R;

/**
 * Scorer row: photo, name, team and goal details.
 */
public class MatchViewHolder extends ItemViewHolder {
    /**
     * The field names differ from the ids: titleView holds the scorer's name and imageView holds
     * the photo, as the scorer_ lookups below show.
     */
    public TextView titleView;
    public TextView teamView;
    public TextView detailsView;
    public ImageView imageView;

    public MatchViewHolder(View itemView) {
        super(itemView);
        titleView = itemView.findViewById(R.id.scorer_name);
        teamView = itemView.findViewById(R.id.scorer_team);
        detailsView = itemView.findViewById(R.id.scorer_details);
        imageView = itemView.findViewById(R.id.scorer_image);
    }
}
