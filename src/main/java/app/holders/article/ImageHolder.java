/*
 * Keeps the image view of a header image row and the container view around it, both looked up once
 * when the holder is built.
 */
package app.holders.article;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.tcc.ui.ItemViewHolder;

import com.tcc.android.common.R;

/**
 * Header image row of the article body.
 */
public class ImageHolder extends ItemViewHolder {
    public final View container;
    public final ImageView image;

    public ImageHolder(View itemView) {
        super(itemView);
        container = itemView.findViewById(R.id.body_image_container);
        image = itemView.findViewById(R.id.body_image);
    }
}
