package app.holders.article;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.tcc.ui.ItemViewHolder;

import com.tcc.android.common.R;

/**
 * Info line row of the article body (date, author, source).
 */
public class TextHolder extends ItemViewHolder {
    public final TextView text;

    public TextHolder(View itemView) {
        super(itemView);
        text = itemView.findViewById(R.id.body_info);
    }
}
