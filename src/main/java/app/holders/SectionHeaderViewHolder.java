/*
 * Holds the single title view of a section header row, found once when the holder is built so that
 * each bind reuses it.
 */
package app.holders;

import android.view.View;
import android.widget.TextView;

import app.tcc.ui.ItemViewHolder;

import com.tcc.android.common.R;

/**
 * Section header row: one title.
 */
public class SectionHeaderViewHolder extends ItemViewHolder {
    public TextView titleView;

    public SectionHeaderViewHolder(View itemView) {
        super(itemView);
        titleView = itemView.findViewById(R.id.section_header_title);
    }
}
