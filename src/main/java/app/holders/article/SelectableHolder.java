package app.holders.article;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.tcc.ui.ItemViewHolder;

import com.tcc.android.common.R;

/**
 * Section row of the sections tab; its views are assigned by the adapter.
 */
public class SelectableHolder extends ItemViewHolder {
    public TextView title;
    public ImageView image;

    public SelectableHolder(View itemView) {
        super(itemView);
    }
}
