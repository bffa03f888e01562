package app.holders;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.tcc.ui.ItemViewHolder;

/**
 * Magazine row; the adapter fills the view fields after inflating.
 */
public class MagazineViewHolder extends ItemViewHolder {
    public TextView dateView;
    public TextView sizeView;
    public TextView titleView;
    public ImageView imageView;

    public MagazineViewHolder(View itemView) {
        super(itemView);
    }
}
