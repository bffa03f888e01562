package app.holders;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.tcc.ui.ItemViewHolder;

/**
 * Commentary action row; the adapter fills the view fields after inflating.
 */
public class NewsViewHolder extends ItemViewHolder {
    public TextView dateView;
    public TextView minuteView;
    public TextView extraTimeView;
    public TextView nameView;
    public ImageView typeIcon;

    public NewsViewHolder(View itemView) {
        super(itemView);
    }
}
