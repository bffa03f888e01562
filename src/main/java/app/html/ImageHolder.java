/*
 * List item wrapping a single Bitmap, which is null until assigned.
 */
package app.html;

import android.graphics.Bitmap;

import app.model.ListItem;

public final class ImageHolder extends ListItem {

    @SuppressWarnings("WeakerAccess")
    public Bitmap bitmap;

    public ImageHolder() {
        super(0);
    }
}
