/*
 * Holds the single image view of a match list image row. The field stays null if the layout has no
 * player_image view.
 */
package app.holders;

import android.view.View;
import android.widget.ImageView;

import app.tcc.ui.ItemViewHolder;

import com.tcc.android.common.R;

/**
 * Image row of a match list.
 */
public class PlayerViewHolder extends ItemViewHolder {
    public ImageView imageView;

    public PlayerViewHolder(View itemView) {
        super(itemView);
        imageView = itemView.findViewById(R.id.player_image);
    }
}
