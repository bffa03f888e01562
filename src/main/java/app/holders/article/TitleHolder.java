/*
 * Keeps the title and subtitle views of a match title row, looked up under the same ids that
 * app.holders.TitleHolder uses.
 */
package app.holders.article;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.tcc.ui.ItemViewHolder;

import com.tcc.android.common.R;

/**
 * Title row of a match inside an article.
 */
public class TitleHolder extends ItemViewHolder {
    public final TextView title;
    public final TextView subtitle;

    public TitleHolder(View itemView) {
        super(itemView);
        title = itemView.findViewById(R.id.title_holder_title);
        subtitle = itemView.findViewById(R.id.title_holder_subtitle);
    }
}
