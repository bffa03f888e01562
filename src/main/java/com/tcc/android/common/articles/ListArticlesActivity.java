/*
 * Hosts the article list pager with a side navigation drawer, or runs a search instead when the
 * launching intent carries a "search" extra. onCreate sets up the toolbar, then either hands the
 * search text to handleSearch or unlocks the drawer. In the drawer case it shows or hides drawer
 * items by resource flags and network state, and appends link items built from two parallel
 * resource arrays. It then creates the pager and either restores saved state or reads the channel
 * from resources, and derives the home URL used for the page and for tracking. onSaveInstanceState
 * writes the fields under the same keys onCreate reads back. A preference listener registered at
 * the end of onCreate and removed in onDestroy clears ads when the premium flag turns on.
 */
package com.tcc.android.common.articles;

import core.ActionBinder;

import navigation.NavigationListener;

import app.tcc.ui.ArticlesDrawerToggle;
import app.tcc.ui.OpenUrlMenuListener;

import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Menu;

import androidx.drawerlayout.widget.DrawerLayout;

import app.articles.ArticlePagerAdapter;

import com.google.android.material.navigation.NavigationView;
import com.tcc.android.common.R;
import com.tcc.android.common.TCCActionBarActivity;

import app.net.NetUtils;

import java.util.Arrays;

public abstract class ListArticlesActivity extends TCCActionBarActivity implements SharedPreferences.OnSharedPreferenceChangeListener {

    /**
     * Starts at 1 and survives recreation under the "sectionposition" key.
     */
    public int sectionPosition = 1;
    public SharedPreferences preferences;
    /**
     * Stays empty unless the activity was started with a "search" extra or restored from a bundle.
     */
    public String search = "";
    public String sectionId = "";
    public String teamId = "";
    public String tournaments = "";

    public ArticlePagerAdapter sectionsAdapter;

    /**
     * Path segment for the home URL, taken from resources on a fresh start and from the saved
     * bundle otherwise.
     */
    public String channel = "";

    public String url = "";
    public String fbTitle = "";

    @Override
    public final void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_pager_with_drawer);

       initToolbar(savedInstanceState);

        // only if we are not performing a search, frame the section (otherwise don't care)
        if (getIntent().hasExtra("search")) {
            // In this branch all drawer setup below is skipped, so no drawer items are configured
            // for a search.
            this.search = getIntent().getExtras().getString("search");
            handleSearch(this.search);
        } else {

            this.drawerLayout = findViewById(R.id.drawer_layout);

            this.drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);

            // the side drawer needs both the toolbar and the drawer layout
            if (this.toolbar != null && this.drawerLayout != null) {

                // enable side drawer
                ArticlesDrawerToggle toggle = new ArticlesDrawerToggle(this, this, this.drawerLayout, this.toolbar);
                this.drawerToggle = toggle;
                this.drawerLayout.setDrawerListener(toggle);

                NavigationView v2 = findViewById(R.id.nav_view);
                v2.setNavigationItemSelectedListener(new NavigationListener(this, 4));

                // Calendar synch option (Settings)
                boolean calendar_enabled = getResources().getBoolean(R.bool.drawer_calendar_enabled);
                v2.getMenu().findItem(R.id.menu_synch).setVisible(calendar_enabled);

                // Facebook pages
                int fbPageCount = getResources().getInteger(R.integer.drawer_facebook_pages);
                boolean fb_pages_enabled = fbPageCount > 0;
                // Checked once at creation, so the Facebook and rate items stay hidden offline
                // even when their resource flags are on, and they are not shown again if the
                // network returns.
                boolean network = NetUtils.isNetworkAvailable(this);

                if (network)// only if network available
                    v2.getMenu().findItem(R.id.menu_facebook).setVisible(fb_pages_enabled);
                else
                    v2.getMenu().findItem(R.id.menu_facebook).setVisible(false);

                // Settings option
                v2.getMenu().findItem(R.id.menu_settings).setVisible(true);

                // twitter accounts
                boolean twitter_enabled = getResources().getBoolean(R.bool.drawer_twitter_enabled);
                v2.getMenu().findItem(R.id.menu_twitter).setVisible(twitter_enabled);

                // instagram
                boolean ig_enabled = getResources().getBoolean(R.bool.drawer_instagram_enabled);
                v2.getMenu().findItem(R.id.menu_instagram).setVisible(ig_enabled);

                // rate this app
                boolean rate_enabled = getResources().getBoolean(R.bool.drawer_rate_enabled);
                if (network)
                    v2.getMenu().findItem(R.id.menu_rate).setVisible(rate_enabled);
                else
                    v2.getMenu().findItem(R.id.menu_rate).setVisible(false);

                // About option, optionals Contacts and Privacy
                boolean enabled = !getResources().getString(R.string.privacy_url).equals("false") | !getResources().getString(R.string.contact_url).equals("false");
                v2.getMenu().findItem(R.id.menu_about).setVisible(enabled);

                // Dynamic configurable menu
                Menu m = v2.getMenu();
                // Added items take ids from the current item count upward. With 6 existing items,
                // the first added title gets id 6 and the next gets 7; each listener is built with
                // its own index i.
                int length = m.size();
                String[] items = getResources().getStringArray(R.array.menuTitles);
                // Icons are paired with titles by index, so menuIcons needs an entry for every
                // position in menuTitles.
                TypedArray ids = getResources().obtainTypedArray(R.array.menuIcons);

                for (int i = 0; i < Arrays.stream(items).count(); i++) {
                    final String title = items[i];
                    Drawable icon = ids.getDrawable(i);
                    m.add(0, length + i, 0, title).setIcon(icon).setOnMenuItemClickListener(new OpenUrlMenuListener(this, i));

                }
                // A TypedArray must be recycled once its values have been read.
                ids.recycle();
            }
        }

        sectionsAdapter = new ArticlePagerAdapter(this, getSupportFragmentManager(), 0);
        setupPager(sectionsAdapter, 1);

        ActionBinder.bind(this);

        // These values are restored after the pager has been set up, so setupPager runs
        // with the defaults or the intent's search value.
        if (savedInstanceState != null) {
            this.sectionPosition = savedInstanceState.getInt("sectionposition");
            this.search = savedInstanceState.getString("search");
            this.sectionId = savedInstanceState.getString("idsezione");
            this.teamId = savedInstanceState.getString("idteam");
            this.tournaments = savedInstanceState.getString("tornei");
            this.channel = savedInstanceState.getString("canale");
            this.url = savedInstanceState.getString("url");
            this.fbTitle = savedInstanceState.getString("titleFB");
        } else {
            this.channel = getResources().getString(R.string.channel);
            this.fbTitle = getResources().getString(R.string.startupPageSection);
        }

        String section = "";
        if (channel.trim().length() > 0)
            section = "/" + this.channel + '/';
        String homeUrl = "http://m." + getResources().getString(R.string.base_url) + section;

        this.setPageUrl(homeUrl);

        //set tracked url
        this.setTrackedPage("home", homeUrl);

        //Init the shared preferences
        this.preferences = PreferenceManager.getDefaultSharedPreferences(this);

        // Register for shared preferences
        preferences.registerOnSharedPreferenceChangeListener(this);

        // Runs last, after the preference listener is registered, so premium changes made from
        // here on also reach onSharedPreferenceChanged.
        checkPremium();
    }


    /**
     * preferences is only assigned near the end of onCreate, so this unregister relies on onCreate
     * having completed; it pairs with the registration there.
     */
    @Override
    public final void onDestroy() {
        // unregister from share preferences
        preferences.unregisterOnSharedPreferenceChangeListener(this);
        super.onDestroy();
    }

    @Override
    public final void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);

        // Each key written here is read back in onCreate under the same name. Renaming one on only
        // one side loses that value on recreation, because Bundle.getString then returns null.
        savedInstanceState.putInt("sectionposition", this.sectionPosition);

        savedInstanceState.putString("search", this.search);

        savedInstanceState.putString("idsezione", sectionId);

        savedInstanceState.putString("idteam", this.teamId);

        savedInstanceState.putString("tornei", this.tournaments);

        savedInstanceState.putString("canale", this.channel);

        savedInstanceState.putString("titleFB", this.fbTitle);

        savedInstanceState.putString("url", this.url);

    }


    /**
     * Shared Preference change listener
     */
    @Override
    public final void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {

        // refresh the premium value
        if (key.equals("tccPreferenceIsPremium")) {

            // Only the premium key is handled. Turning premium off just reruns checkPremium, and
            // ads removed earlier are not added back here.
            boolean is_premium = sharedPreferences.getBoolean("tccPreferenceIsPremium", false);
            checkPremium();

            if (is_premium) {
                premium = true;
                // Dropping the reference and emptying the container removes any banner already on
                // screen without waiting for recreation.
                adView = null;

                //remove ads if any
                if (adContainer != null)
                    adContainer.removeAllViews();
            }
        }
    }

}
