package app.holders;

import android.view.View;
import android.widget.TextView;

import app.tcc.ui.ItemViewHolder;

/**
 * Match event row; the adapter fills the view fields after inflating.
 */
public class EventViewHolder extends ItemViewHolder {
    public TextView titleView;
    public TextView dateView;

    public EventViewHolder(View itemView) {
        super(itemView);
    }
}
