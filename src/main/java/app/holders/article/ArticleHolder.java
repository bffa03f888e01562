/*
 * Caches the three views of a related-article row (meta line, image and title), found once so the
 * adapter fills them on each bind without searching the layout again.
 */
package app.holders.article;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.tcc.ui.ItemViewHolder;

import com.tcc.android.common.R;

/**
 * Related article row under the article body.
 */
public class ArticleHolder extends ItemViewHolder {
    /**
     * The fields are final: each holder keeps the views of the one row it was built for.
     */
    public final TextView meta;
    public final ImageView image;
    public final TextView title;

    public ArticleHolder(View itemView) {
        super(itemView);
        meta = itemView.findViewById(R.id.related_meta);
        image = itemView.findViewById(R.id.related_image);
        title = itemView.findViewById(R.id.related_title);
    }
}
