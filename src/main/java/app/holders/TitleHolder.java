package app.holders;

import android.view.View;
import android.widget.TextView;

import app.tcc.ui.ItemViewHolder;

import com.tcc.android.common.R;

/**
 * Title row with a subtitle (e.g. the two formations over the lineups).
 */
public class TitleHolder extends ItemViewHolder {
    public TextView titleView;
    public TextView subtitleView;

    public TitleHolder(View itemView) {
        super(itemView);
        titleView = itemView.findViewById(R.id.title_holder_title);
        subtitleView = itemView.findViewById(R.id.title_holder_subtitle);
    }
}
