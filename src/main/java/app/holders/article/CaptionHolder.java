/*
 * Keeps the link text view of an article body row, looked up once when the holder is created so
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
 * Link row of the article body.
 */
public class CaptionHolder extends ItemViewHolder {
    public final TextView caption;

    public CaptionHolder(View itemView) {
        super(itemView);
        caption = itemView.findViewById(R.id.body_link);
    }
}
