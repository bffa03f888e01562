package com.tcc.android.common;

import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.res.ResourcesCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.ads.AdManager;
import app.ads.AdRequest3;
import app.ads.AdSettings;
import app.ads.ConfigFetchTask;
import app.ads.AdPlacement;
import app.core.TaggedHolder;
import app.net.NetUtils;

import com.google.android.gms.ads.MobileAds;
import com.google.android.material.tabs.TabLayout;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.UserMessagingPlatform;

import java.util.HashMap;
import java.util.List;

/**
 * Base of the app's screens: toolbar, drawer toggle, tab pager, the page being shown, the ad
 * configuration and consent start, and premium (no ads).
 */
public class TCCActionBarActivity extends AppCompatActivity {

    public Toolbar toolbar;
    public DrawerLayout drawerLayout;
    public ActionBarDrawerToggle drawerToggle;
    public ViewPager viewPager;
    public boolean premium = false;
    public View adView;
    public ViewGroup adContainer;
    public HashMap<String, List<String>> adParams = new HashMap<>();
    public AdRequest3 adRequest;

    /** The kind of page shown ("home", "read", "live", ...) and its address, for ads and tracking. */
    public String trackedPage = "";
    public String trackedUrl = "";
    public String pageUrl = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AdManager.getInstance().activity = this;
        checkPremium();
        if (!premium) {
            // Loads the ad configuration; it answers through startCmp or continueWithoutCmp.
            new ConfigFetchTask(new TaggedHolder(this, 27)).execute();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        AdManager.getInstance().activity = this;
    }

    public void initToolbar(Bundle savedInstanceState) {
        initLayoutWithOptions(savedInstanceState, false, false);
    }

    /**
     * Binds the toolbar of the content view as the action bar. An overlay layout keeps the toolbar
     * over the content; showHomeAsUp shows the up button.
     */
    public void initLayoutWithOptions(Bundle savedInstanceState, boolean overlay, boolean showHomeAsUp) {
        toolbar = findViewById(R.id.toolbar);
        if (toolbar != null)
            setSupportActionBar(toolbar);
        adContainer = findViewById(R.id.ad_container);
        ActionBar bar = getSupportActionBar();
        if (bar != null && showHomeAsUp)
            bar.setDisplayHomeAsUpEnabled(true);
        if (overlay && toolbar != null)
            toolbar.bringToFront();
    }

    public void setupPager(PagerAdapter adapter) {
        setupPager(adapter, 0);
    }

    public void setupPager(PagerAdapter adapter, int startPosition) {
        viewPager = findViewById(R.id.pager);
        if (viewPager == null)
            return;
        viewPager.setAdapter(adapter);
        TabLayout tabs = findViewById(R.id.tabs);
        if (tabs != null) {
            tabs.setupWithViewPager(viewPager);
            tabs.setVisibility(adapter.getCount() > 1 ? View.VISIBLE : View.GONE);
        }
        if (startPosition >= 0 && startPosition < adapter.getCount())
            viewPager.setCurrentItem(startPosition, false);
    }

    public void setToolbarTitle(String title) {
        ActionBar bar = getSupportActionBar();
        if (bar != null)
            bar.setTitle(title);
    }

    public void setToolbarSubtitle(String subtitle) {
        ActionBar bar = getSupportActionBar();
        if (bar != null)
            bar.setSubtitle(subtitle);
    }

    public void setToolbarIcon(Drawable icon) {
        if (toolbar != null)
            toolbar.setLogo(icon);
    }

    /**
     * The app logo, scaled to the toolbar's logo size.
     */
    public Drawable getDefaultLogo() {
        Drawable logo = ResourcesCompat.getDrawable(getResources(), R.drawable.logo_top, getTheme());
        if (logo instanceof BitmapDrawable) {
            int size = getResources().getDimensionPixelSize(R.dimen.logo_habit);
            Bitmap scaled = NetUtils.scaleBitmap(((BitmapDrawable) logo).getBitmap(), size, size);
            return new BitmapDrawable(getResources(), scaled);
        }
        return logo;
    }

    public void setTrackedPage(String page, String url) {
        this.trackedPage = page;
        this.trackedUrl = url;
    }

    public void setPageUrl(String url) {
        this.pageUrl = url;
    }

    /**
     * A search screen has no drawer: the up button leads back and the title names the search.
     */
    public void handleSearch(String search) {
        ActionBar bar = getSupportActionBar();
        if (bar != null) {
            bar.setDisplayHomeAsUpEnabled(true);
            bar.setTitle(search);
        }
    }

    public void checkPremium() {
        premium = NetUtils.isPremium(this);
        if (getApplication() instanceof TCCApplication)
            premium = premium || ((TCCApplication) getApplication()).isPremium;
        if (premium) {
            adView = null;
            if (adContainer != null)
                adContainer.removeAllViews();
        }
    }

    /**
     * The ad configuration names a consent platform: ask it.
     */
    public void startCmp(String cmp) {
        requestConsent(cmp);
    }

    /**
     * The consent platform (UMP) updates the consent information and shows its form when one is
     * required; the ads start when it is done, whatever the answer.
     */
    public void requestConsent(String cmp) {
        ConsentInformation information = UserMessagingPlatform.getConsentInformation(this);
        information.requestConsentInfoUpdate(this, new ConsentRequestParameters.Builder().build(),
                () -> UserMessagingPlatform.loadAndShowConsentFormIfRequired(this,
                        error -> finishConsent(information.canRequestAds())),
                error -> finishConsent(information.canRequestAds()));
    }

    /**
     * The consent is checked (tccPreferenceIsCMPChecked): the ad SDKs start only when the
     * platform allows ads; the networks that need no SDK are served either way.
     */
    private void finishConsent(boolean canRequestAds) {
        TCCApplication application = (TCCApplication) getApplication();
        application.isCmpChecked = true;
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(this).edit();
        editor.putBoolean("tccPreferenceIsCMPChecked", true);
        editor.apply();
        startAds(canRequestAds);
    }

    /**
     * No consent platform: the ad SDKs start at once.
     */
    public void continueWithoutCmp() {
        startAds(true);
    }

    /**
     * Fills the preloads, then starts Google Mobile Ads: its SDK counts as ready
     * (TCCApplication.onSdkInitialized, which replays the requests waiting for it) and the
     * screen's ads load. Without the SDK the screen's ads load at once.
     */
    private void startAds(boolean startSdk) {
        checkPremium();
        TCCApplication application = (TCCApplication) getApplication();
        AdSettings settings = application.getAdConfig(this);
        if (premium || settings == null)
            return;
        AdManager.getInstance().preloadAll(settings);
        if (!startSdk) {
            loadAds();
            return;
        }
        MobileAds.initialize(getApplicationContext(), status -> {
            application.onSdkInitialized(settings, "google");
            if (!isFinishing())
                loadAds();
        });
        // Ad audio is set to 0.1 and muted right after initialization is requested.
        MobileAds.setAppVolume(0.1f);
        MobileAds.setAppMuted(true);
    }

    /**
     * The screen's banner (zone "320x50") in the ad container and its interstitial (zone
     * "interstitial", shown before the next article or match is opened), for the tracked page;
     * nothing for premium.
     */
    public void loadAds() {
        checkPremium();
        AdSettings settings = ((TCCApplication) getApplication()).getAdConfig(this);
        if (premium || settings == null)
            return;
        if (adContainer != null) {
            AdPlacement banner = new AdPlacement(settings, "320x50", trackedPage, trackedUrl, adParams);
            if (banner.available) {
                adContainer.removeAllViews();
                LinearLayout layout = banner.takeLayout();
                if (layout != null)
                    adContainer.addView(layout);
                banner.container = layout != null ? layout : adContainer;
                adView = banner.container;
                banner.enabled = true;
                banner.showPreloaded();
            }
        }
        adRequest = new AdRequest3(settings, "interstitial", trackedPage, adParams);
        adRequest.loadAd(trackedUrl);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        if (drawerToggle != null)
            drawerToggle.syncState();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (drawerToggle != null)
            drawerToggle.onConfigurationChanged(newConfig);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (drawerToggle != null && drawerToggle.onOptionsItemSelected(item))
            return true;
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
