/*
 * Keeps the headline text view of an article body row, found once when the holder is created so
 * the adapter only sets its text.
 */
package app.holders.article;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.tcc.ui.ItemViewHolder;

import com.tcc.android.common.R;

/**
 * Headline row of the article body.
 */
public class LabelHolder extends ItemViewHolder {
    public final TextView label;

    public LabelHolder(View itemView) {
        super(itemView);
        label = itemView.findViewById(R.id.body_headline);
    }
}
