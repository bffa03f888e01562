/*
 * Shows articles in a ViewPager that opens at the position given by the launching intent, treating
 * the intent's id and section lists as parallel per-position lists. onCreate reads the extras,
 * records the tracked page, and builds the adapter from the id at the starting position. It then
 * registers the activity as both page-change and preference listener. onPageSelected retitles the
 * action bar from the section list and walks the adapter's fragment map. There it marks only the
 * selected fragment loaded, enables and shows its preloaded ads and tracks its article, while
 * every other fragment is reset. A text-size preference change rebuilds each article list adapter
 * with the new size stored in its extra field.
 */
package com.tcc.android.common.articles;


import app.tcc.ui.BaseListFragment;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.SparseArray;

import androidx.viewpager.widget.ViewPager;

import app.articles.ArticleListFragment;
import app.articles.ArticlePagerAdapter2;

import com.tcc.android.common.R;
import com.tcc.android.common.TCCActionBarActivity;

import app.ads.AdPlacement;

import app.html.HtmlArticle;

import app.net.NetUtils;

import java.util.ArrayList;
import java.util.Date;

public class ReadArticleActivity extends TCCActionBarActivity implements ViewPager.OnPageChangeListener, SharedPreferences.OnSharedPreferenceChangeListener {
    public ArticlePagerAdapter2 pagerAdapter;
    public ViewPager viewPager;
    public String channel;

    /**
     * Article ids in pager order. ids.get(position) supplies the starting id and, while
     * trackCurrent is set, the current one.
     */
    public ArrayList ids;
    /**
     * Section titles indexed like ids; a position past the end of this list gets an empty title.
     */
    public ArrayList sections;
    public Boolean related;
    public String adUrl;
    public String currentId;
    /**
     * Text size preference as a string, defaulting to "0"; copied into each list adapter's extra
     * field when it changes.
     */
    public String textSize = "0";
    /**
     * Off by default, and while false onPageSelected leaves currentId untouched.
     */
    public Boolean trackCurrent = false;

    @Override
    public final void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_read_article);

        this.initToolbar(savedInstanceState);

        if(getSupportActionBar() != null) {
            // enable the up navigation only
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        // related defaults to true when the extra is missing, which selects the "read" tracked
        // page title below.
        related = getIntent().getExtras().getBoolean("related", true);
        channel = getIntent().getExtras().getString("canale");
        adUrl = getIntent().getExtras().getString("adv", "");
        adUrl = adUrl.replace("www.", "m.");
        ids = getIntent().getExtras().getStringArrayList("ids");
        sections = getIntent().getExtras().getStringArrayList("sec");
        getIntent().getExtras().getStringArrayList("url");
        // getInt returns 0 when "position" is absent, so the pager then opens on the first
        // article.
        int position = getIntent().getExtras().getInt("position");

        //set or reset related and internal url
        String title;
        if (related) {
            title = "read";
        } else {
            title = "read-other";
        }
        setTrackedPage(title, adUrl);

        // ids must have an entry at position, or get throws before the pager is created.
        pagerAdapter = new ArticlePagerAdapter2(this, getSupportFragmentManager(), (String) ids.get(position));

        viewPager = (ViewPager) findViewById(R.id.listViewPager);
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(this);

        viewPager.setCurrentItem(position, true);
        // The pager only reports a selection when its current item changes, and it already sits on
        // item 0. Selecting page 0 would therefore call no listener, so it is called by hand to
        // still set the title, ads and tracking.
        if (position == 0) {
            onPageSelected(0);
        }

        if (sections.size() != 0 && position <= sections.size() - 1) {
            getSupportActionBar().setTitle((CharSequence) sections.get(position));
        } else {
            getSupportActionBar().setTitle("");
        }

        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this);
        pref.registerOnSharedPreferenceChangeListener(this);
        // Read after registering the listener, so a change that arrives later overwrites this
        // initial value.
        textSize = pref.getString("tccPreferenceGeneralTextSize", "0");
    }

    @Override
    public final void onDestroy() {
        PreferenceManager.getDefaultSharedPreferences(this).unregisterOnSharedPreferenceChangeListener(this);
        super.onDestroy();
    }

    @Override
    public final void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        savedInstanceState.putBoolean("first", false);
    }

    @Override
    public final void onPageScrollStateChanged(int state) {

    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public final void onPageSelected(int position) {

        new Date().getTime();
        if (getSupportActionBar() != null) {
            if (sections.size() != 0 && position <= sections.size() - 1) {

                getSupportActionBar().setTitle((CharSequence) sections.get(position));
            } else {
                getSupportActionBar().setTitle("");
            }
        }
        // inform the fragments equipped to deal with
        {
            // Forces the options menu to be rebuilt for the newly selected page.
            supportInvalidateOptionsMenu();

            //update internal id
            if (trackCurrent) {
                currentId = (String) ids.get(position);
            }
            // fragments is keyed by page position. Only the fragment at the selected
            // position is marked loaded, and every other one is reset. Every entry must be a
            // BaseListFragment or the cast throws.
            SparseArray arr = pagerAdapter.fragments;
            for (int i = 0; i < arr.size(); i++) {
                int key = arr.keyAt(i);

                // get the object by the key.
                if (key == position) {
                    BaseListFragment fragment = (BaseListFragment) arr.get(key);
                    // found it, update availability of views
                    fragment.loaded = true;
                    if(fragment instanceof ArticleListFragment) {
                        ArticleListFragment f = ((ArticleListFragment) fragment);
                        // Set before the ad blocks, so the reloadEnabled checks for the bottom and
                        // inline ads always pass here. Any of the three ads that exist end up
                        // enabled and shown.
                        f.reloadEnabled = true;

                        AdPlacement ad = ((ArticleListFragment) fragment).topAd;
                        if (ad != null) {
                            ad.enabled = true;
                            ad.showPreloaded();
                        }
                        ad = f.bottomAd;
                        if (ad != null) {
                            ad.enabled = f.reloadEnabled ? true : false;
                            if (f.reloadEnabled)
                                ad.showPreloaded();
                        }
                        ad = f.inlineArticle;
                        if (ad != null) {
                            ad.enabled = f.reloadEnabled ? true : false;
                            if (f.reloadEnabled)
                                ad.showPreloaded();

                        }

                        HtmlArticle p = f.page;
                        // Screen and event tracking need both a loaded page and an attached
                        // fragment context. With no page yet, the fragment is flagged as loading
                        // instead.
                        if(p!=null) {
                            String id = p.id;
                            String title = p.title;
                            if (f.getContext() != null) {
                                NetUtils.trackScreen(f.getContext(), "ReadArticle", title);

                                NetUtils.trackEvent( f.getContext(),"article", id , title);
                            }
                        }
                        else
                            f.loading = true;
                    }
                } else {

                    // reset flag
                    BaseListFragment fragment = (BaseListFragment) arr.get(key);
                    // Every non-selected fragment is marked not loaded, so at most one entry in
                    // the map is loaded at a time.
                    fragment.loaded = false;
                }
            }
        }

    }

    @Override
    public final void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {

        // respond when the user changes the text size
        if (key.equals("tccPreferenceGeneralTextSize")) {
            textSize = sharedPreferences.getString("tccPreferenceGeneralTextSize", "0");
            // refresh fragments
            SparseArray arr = pagerAdapter.fragments;
            for (int i = 0; i < arr.size(); i++) {
                int key1 = arr.keyAt(i);

                BaseListFragment fragment = (BaseListFragment) arr.get(key1);
                if (fragment instanceof ArticleListFragment) {
                    ArticleListFragment f2 = (ArticleListFragment) fragment;

                    // count is taken before the rebuild. With no items the inner loop does
                    // nothing; otherwise the full list is rebuilt once per item.
                    int count = f2.adapter.getItemCount();
                    for (int j = 0; j < count; j++) {
                        // The items are copied before clearItems so the same rows can be added
                        // back once extra holds the new size.
                        ArrayList<Object> tempList = new ArrayList(((ArticleListFragment) fragment).adapter.items);
                        ((ArticleListFragment) fragment).adapter.extra = textSize;
                        ((ArticleListFragment) fragment).adapter.clearItems();
                        ((ArticleListFragment) fragment).adapter.addItems(tempList);

                  }

                }
            }
        }

    }
}
