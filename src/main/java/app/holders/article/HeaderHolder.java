/*
 * Keeps the text view of a body paragraph row; the field named title holds the view found under
 * the body paragraph id.
 */
package app.holders.article;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.tcc.ui.ItemViewHolder;

import com.tcc.android.common.R;

/**
 * Paragraph row of the article body.
 */
public class HeaderHolder extends ItemViewHolder {
    public final TextView title;

    public HeaderHolder(View itemView) {
        super(itemView);
        title = itemView.findViewById(R.id.body_paragraph);
    }
}
