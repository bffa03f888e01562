/*
 * Holds the single title view of a heading row so the list adapter can set the heading text when
 * it binds.
 */
package app.holders;

import android.view.View;
import android.widget.TextView;

import app.tcc.ui.ItemViewHolder;

import com.tcc.android.common.R;

/**
 * Heading row of the article list (layout article_list_item_heading).
 */
public class HeadingHolder extends ItemViewHolder {
    public final TextView titleView;

    public HeadingHolder(View itemView) {
        super(itemView);
        titleView = itemView.findViewById(R.id.heading_title);
    }
}
