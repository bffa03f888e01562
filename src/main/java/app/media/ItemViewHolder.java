/*
 * Keeps a row's image view so recycled rows skip findViewById.
 */
package app.media;

import android.widget.ImageView;

public final class ItemViewHolder {

	public ImageView imageView;

}
