/*
 * Handles taps on the drawer's fixed entries. It closes the drawer first, then dispatches on the
 * menu id: it starts the preferences or tournaments screen, opens a page through an ACTION_VIEW
 * intent, or shows the about dialog. The return value tells NavigationView whether the tap was
 * handled. openUrl reports whether any app could show the address, which lets the rating entry
 * fall back.
 */
package navigation;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.view.GravityCompat;

import com.google.android.material.navigation.NavigationView;
import com.tcc.android.common.R;
import com.tcc.android.common.articles.ListArticlesActivity;
import com.tcc.android.common.preferences.TCCPreferencesActivity;
import com.tcc.android.common.privanex.TorneiActivity;

import java.util.ArrayList;

/**
 * Handles the fixed entries of the home drawer: settings opens the preferences, calendar synch the
 * tournaments screen (its groups carry the calendar icon), the social entries and rating open their
 * pages, about lists the privacy and contact pages.
 * The configurable entries have their own OpenUrlMenuListener.
 */
public final class NavigationListener implements NavigationView.OnNavigationItemSelectedListener {

    public final ListArticlesActivity activity;
    public final int kind;

    public NavigationListener(ListArticlesActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        int id = item.getItemId();
        // Every selection closes the drawer, including ids this listener does not handle.
        if (activity.drawerLayout != null)
            activity.drawerLayout.closeDrawer(GravityCompat.START);

        if (id == R.id.menu_settings) {
            activity.startActivity(new Intent(activity, TCCPreferencesActivity.class));
            return true;
        }
        if (id == R.id.menu_synch) {
            activity.startActivity(new Intent(activity, TorneiActivity.class));
            return true;
        }
        // The social entries return openUrl's result, so the answer is false when no app can view
        // the address.
        if (id == R.id.menu_facebook)
            return openUrl(activity.getString(R.string.facebook_url));
        if (id == R.id.menu_twitter)
            return openUrl(activity.getString(R.string.twitter_url));
        if (id == R.id.menu_instagram)
            return openUrl(activity.getString(R.string.instagram_url));
        if (id == R.id.menu_rate) {
            // If no store app takes the market: address, openUrl returns false and the web store
            // page is tried. That second result becomes the answer; a successful first attempt
            // returns true.
            if (!openUrl("market://details?id=" + activity.getPackageName()))
                return openUrl("https://play.google.com/store/apps/details?id=" + activity.getPackageName());
            return true;
        }
        if (id == R.id.menu_about) {
            showAbout();
            return true;
        }
        // Unknown ids return false, so NavigationView does not mark the item as selected.
        return false;
    }

    /**
     * Only ActivityNotFoundException is caught and turned into false.
     */
    private boolean openUrl(String url) {
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }

    private void showAbout() {
        final ArrayList<String> labels = new ArrayList<>();
        final ArrayList<String> urls = new ArrayList<>();
        String privacy = activity.getString(R.string.privacy_url);
        String contact = activity.getString(R.string.contact_url);
        // A string resource of "false" hides that entry. labels and urls grow in step, so the
        // dialog's index matches its address. With privacy "false" and contact set, index 0 opens
        // the contact page.
        if (!privacy.equals("false")) {
            labels.add(activity.getString(R.string.menu_privacy));
            urls.add(privacy);
        }
        if (!contact.equals("false")) {
            labels.add(activity.getString(R.string.menu_contact));
            urls.add(contact);
        }
        // If both entries are hidden, the dialog shows only its title.
        new AlertDialog.Builder(activity)
                .setTitle(R.string.menu_about_title)
                .setItems(labels.toArray(new String[0]), (dialog, which) -> openUrl(urls.get(which)))
                .show();
    }
}
