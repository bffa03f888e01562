/*
 * Holds the four views of a gallery row so the adapter can fill date, title, category and cover
 * without repeated lookups.
 */
package app.holders;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.tcc.ui.ItemViewHolder;

import com.tcc.android.common.R;

/**
 * Gallery row: date, title, category and cover image.
 */
public class GalleryViewHolder extends ItemViewHolder {
    public TextView dateView;
    public TextView titleView;
    public TextView categoryView;
    public ImageView imageView;

    /**
     * The fields are not final, so a binder may replace them. Any id missing from the layout
     * leaves its field null.
     */
    public GalleryViewHolder(View itemView) {
        super(itemView);
        dateView = itemView.findViewById(R.id.gallery_date);
        titleView = itemView.findViewById(R.id.gallery_title);
        categoryView = itemView.findViewById(R.id.gallery_category);
        imageView = itemView.findViewById(R.id.gallery_image);
    }
}
