/*
 * Caches the four views of a media row: the row view, its thumbnail, the badge image for the media
 * kind and the description text, all found once at construction.
 */
package app.holders.article;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.tcc.ui.ItemViewHolder;

import com.tcc.android.common.R;

/**
 * Media row of the article body: thumbnail with a kind badge and a description.
 */
public class MediaRowHolder extends ItemViewHolder {
    public final View row;
    public final ImageView thumb;
    public final ImageView badge;
    public final TextView hint;

    public MediaRowHolder(View itemView) {
        super(itemView);
        // The row is looked up by id inside itemView, so it can be a child view rather than
        // itemView itself.
        row = itemView.findViewById(R.id.body_media_row);
        thumb = itemView.findViewById(R.id.body_media_thumb);
        badge = itemView.findViewById(R.id.body_media_badge);
        hint = itemView.findViewById(R.id.body_media_hint);
    }
}
