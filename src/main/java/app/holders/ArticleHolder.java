/*
 * Holds the four views of an article list row, found once when the holder is built so that binding
 * code can fill them without searching the view tree again.
 */
package app.holders;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.tcc.ui.ItemViewHolder;

import com.tcc.android.common.R;

/**
 * Row of the article list (layout article_list_item).
 */
public class ArticleHolder extends ItemViewHolder {
    public final TextView dateView;
    public final ImageView imageView;
    public final TextView descView;
    public final TextView categoryView;

    /**
     * Each lookup returns null if the inflated layout has no view with that id, so this holder
     * must be paired with a layout that has all four ids.
     */
    public ArticleHolder(View itemView) {
        super(itemView);
        dateView = itemView.findViewById(R.id.article_date);
        imageView = itemView.findViewById(R.id.article_image);
        descView = itemView.findViewById(R.id.article_desc);
        categoryView = itemView.findViewById(R.id.article_category);
    }
}
