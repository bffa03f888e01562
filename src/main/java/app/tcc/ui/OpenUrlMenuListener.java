package app.tcc.ui;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.MenuItem;

import com.tcc.android.common.R;

/**
 * Click listener of the configurable drawer entries: entry index of R.array.menuTitles opens the
 * URL at the same index of R.array.menuUrls in the browser.
 */
public class OpenUrlMenuListener implements MenuItem.OnMenuItemClickListener {

    public final Activity activity;
    public final int index;

    public OpenUrlMenuListener(Activity activity, int index) {
        this.activity = activity;
        this.index = index;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        String[] urls = activity.getResources().getStringArray(R.array.menuUrls);
        if (index < 0 || index >= urls.length)
            return false;
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(urls[index])));
        } catch (ActivityNotFoundException e) {
            return false;
        }
        return true;
    }
}
