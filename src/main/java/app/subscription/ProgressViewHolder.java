package app.subscription;

import app.tcc.ui.ItemViewHolder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Row of a push category (FeedAdapter mode 6): FeedAdapter looks the views up and fills these
 * fields; the spinner replaces the icons while a subscription change is sent.
 */
public final class ProgressViewHolder extends ItemViewHolder {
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

    public ProgressViewHolder(View view) {
        super(view);
    }
}
