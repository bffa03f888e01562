package app.holders;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.tcc.ui.ItemViewHolder;

/**
 * Video row; the adapter fills the view fields after inflating.
 */
public class VideoViewHolder extends ItemViewHolder {
    public TextView dateView;
    public TextView categoryView;
    public TextView descriptionView;
    public ImageView imageView;

    public VideoViewHolder(View itemView) {
        super(itemView);
    }
}
