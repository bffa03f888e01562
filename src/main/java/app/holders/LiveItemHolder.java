/*
 * Holds the views of one multilive tile: home and away name and logo views, plus one shared score
 * view and one shared status view, so a binder can update a live match in place.
 */
package app.holders;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.tcc.ui.ItemViewHolder;

import com.tcc.android.common.R;

/**
 * Multilive match tile of the wide article list (layout event_list_item_multilive): teams, logos,
 * score and status of one live match.
 */
public class LiveItemHolder extends ItemViewHolder {
    public final TextView homeView;
    public final TextView awayView;
    public final ImageView homeLogo;
    public final ImageView awayLogo;
    public final TextView scoreView;
    public final TextView statusView;

    /**
     * The final fields are set once here, so they point at the same views for the holder's whole
     * life, and a binder can only change what those views show.
     */
    public LiveItemHolder(View itemView) {
        super(itemView);
        homeView = itemView.findViewById(R.id.multilive_home);
        awayView = itemView.findViewById(R.id.multilive_away);
        homeLogo = itemView.findViewById(R.id.multilive_home_logo);
        awayLogo = itemView.findViewById(R.id.multilive_away_logo);
        scoreView = itemView.findViewById(R.id.multilive_score);
        statusView = itemView.findViewById(R.id.multilive_status);
    }
}
