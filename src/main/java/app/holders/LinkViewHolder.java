/*
 * Holds the title and description views of a document link row. Either field stays null if the
 * inflated layout lacks its id.
 */
package app.holders;

import android.view.View;
import android.widget.TextView;

import app.tcc.ui.ItemViewHolder;

import com.tcc.android.common.R;

/**
 * Document link row: title and description.
 */
public class LinkViewHolder extends ItemViewHolder {
    public TextView titleView;
    public TextView descriptionView;

    public LinkViewHolder(View itemView) {
        super(itemView);
        titleView = itemView.findViewById(R.id.link_title);
        descriptionView = itemView.findViewById(R.id.link_description);
    }
}
