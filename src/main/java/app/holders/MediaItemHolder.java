package app.holders;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.tcc.ui.ItemViewHolder;

/**
 * Program header row of the radio program list; its views are assigned by the adapter.
 */
public class MediaItemHolder extends ItemViewHolder {
    public TextView title;
    public TextView subtitle;
    public ImageView thumb;

    public MediaItemHolder(View itemView) {
        super(itemView);
    }
}
