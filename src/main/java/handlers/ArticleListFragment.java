/*
 * Toggles the photo viewer's action bar on every item tap: a shown bar is hidden and a hidden one
 * is shown. The tapped position and id play no part.
 */
package handlers;

import android.view.View;
import android.widget.AdapterView;

import androidx.appcompat.app.ActionBar;

import com.tcc.android.common.media.PhotoGalleryActivity;

/**
 * Photo viewer tap: a tap on the photo shows or hides the overlay action bar.
 */
public final class ArticleListFragment implements AdapterView.OnItemClickListener {

    public final PhotoGalleryActivity activity;
    public final int kind;

    public ArticleListFragment(PhotoGalleryActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ActionBar actionBar = activity.getSupportActionBar();
        // Without a support action bar the tap does nothing.
        if (actionBar == null)
            return;
        if (actionBar.isShowing())
            actionBar.hide();
        else
            actionBar.show();
    }
}
