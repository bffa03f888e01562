/*
 * Holds the views of a notification category row, including several event icons. None of them are
 * looked up here; the adapter assigns them.
 */
package app.holders;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.tcc.ui.ItemViewHolder;

/**
 * Notification category row; the adapter fills the view fields after inflating.
 */
public class ProgressViewHolder extends ItemViewHolder {
    public View iconContainer;
    public View progressBar;
    public TextView titleView;
    public TextView descriptionView;
    public ImageView imageView;
    public ImageView penaltyMissIcon;
    public ImageView redCardIcon;
    public ImageView yellowCardIcon;
    public ImageView exclamationIcon;
    public ImageView footballIcon;
    public ImageView goalIcon;

    /**
     * The constructor performs no lookups, so every field is null until the adapter sets it.
     */
    public ProgressViewHolder(View itemView) {
        super(itemView);
    }
}
