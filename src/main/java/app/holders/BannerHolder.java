package app.holders;

import android.view.View;
import android.widget.TextView;

import app.tcc.ui.ItemViewHolder;

import com.tcc.android.common.R;

/**
 * Banner of a match inside an article: the two team names.
 */
public class BannerHolder extends ItemViewHolder {
    public final TextView homeView;
    public final TextView awayView;

    public BannerHolder(View itemView) {
        super(itemView);
        homeView = itemView.findViewById(R.id.lineup_home_name);
        awayView = itemView.findViewById(R.id.lineup_away_name);
    }
}
