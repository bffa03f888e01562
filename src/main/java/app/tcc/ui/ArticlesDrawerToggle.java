/*
 * Drawer toggle that asks the articles list activity to rebuild its options menu each time the
 * drawer finishes opening or closing, after the base toggle has updated its own state.
 */
package app.tcc.ui;

import android.app.Activity;
import android.view.View;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import com.tcc.android.common.R;
import com.tcc.android.common.articles.ListArticlesActivity;

/**
 * Drawer toggle of the articles home: opening or closing the drawer refreshes the host's menu.
 */
public class ArticlesDrawerToggle extends ActionBarDrawerToggle {

    public final ListArticlesActivity host;

    public ArticlesDrawerToggle(Activity activity, ListArticlesActivity host, DrawerLayout drawerLayout, Toolbar toolbar) {
        // The two strings are the accessibility descriptions the toggle announces for opening and
        // closing the drawer.
        super(activity, drawerLayout, toolbar, R.string.drawer_open, R.string.drawer_close);
        this.host = host;
    }

    @Override
    public void onDrawerOpened(View drawerView) {
        super.onDrawerOpened(drawerView);
        host.invalidateOptionsMenu();
    }

    @Override
    public void onDrawerClosed(View drawerView) {
        super.onDrawerClosed(drawerView);
        host.invalidateOptionsMenu();
    }
}
