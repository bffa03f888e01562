package app.holders;

import android.view.View;
import android.widget.TextView;

import app.tcc.ui.ItemViewHolder;

import com.tcc.android.common.R;

/**
 * Legend or penalty row of the standings: a badge and a label.
 */
public class LegendViewHolder extends ItemViewHolder {
    public TextView badgeView;
    public TextView labelView;

    public LegendViewHolder(View itemView) {
        super(itemView);
        badgeView = itemView.findViewById(R.id.legend_badge);
        labelView = itemView.findViewById(R.id.legend_label);
    }
}
