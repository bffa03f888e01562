/*
 * Shows media galleries as tabs. onCreate reads two string resources as flags, installs a
 * GalleriesPagerAdapter and listens for its page changes. On every page selection, and on every
 * resume for the current page, only the fragment at that index is marked loaded and a screen view
 * for that page is reported.
 */
package com.tcc.android.common.media;

import androidx.viewpager.widget.ViewPager;

import app.tcc.ui.BaseListFragment;

import android.os.Bundle;
import android.util.SparseArray;

import com.tcc.android.common.R;
import com.tcc.android.common.TCCActionBarActivity;

import app.net.NetUtils;

import app.media.GalleriesPagerAdapter;

@SuppressWarnings("deprecation")
public class ListGalleriesActivity extends TCCActionBarActivity
    implements ViewPager.OnPageChangeListener {
  public GalleriesPagerAdapter galleryAdapter;
  public boolean videosEnabled = false, audioEnabled = false;

  @Override
  public final void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.common_fragment_pager);

    initToolbar(savedInstanceState);

    // Any value other than the exact string "false" turns a flag on. videosEnabled comes from
    // audio_gallerydata and audioEnabled from albums_enabled.
    videosEnabled = !getResources().getString(R.string.audio_gallerydata).equals("false");
    audioEnabled = !getResources().getString(R.string.albums_enabled).equals("false");

    galleryAdapter = new GalleriesPagerAdapter(this, getSupportFragmentManager());
    setupPager(galleryAdapter, 0);
    if (this.viewPager != null) {
      this.viewPager.addOnPageChangeListener(this);
    }

    setTrackedPage("media", null);

    if (getSupportActionBar() != null) {
      getSupportActionBar().setTitle(getResources().getString(R.string.home_subtitle_albums));
    }
  }

  @Override
  public final void onResume() {
    super.onResume();
    if (this.viewPager != null) {
      // Resuming repeats the loaded flags and the screen tracking for the page already on screen.
      onPageSelected(this.viewPager.getCurrentItem());
    }
  }

  @Override
  public final void onPageSelected(int index) {
    SparseArray fragments = galleryAdapter.fragments;
    // fragments holds only the fragments the adapter has created, keyed by page index. With keys 0
    // and 1 and index 1, fragment 0 gets loaded = false and fragment 1 gets true.
    for (int i = 0; i < fragments.size(); i++) {
      int key = fragments.keyAt(i);
      if (key == index) {
        ((BaseListFragment) fragments.get(key)).loaded = true;
      } else {
        ((BaseListFragment) fragments.get(key)).loaded = false;
      }
    }

    if (index == 0) {
      NetUtils.trackScreen(this, "ListAlbums", getResources().getString(R.string.firebase_albums_title));
    }

    // Page 1 is reported as audio when audioEnabled and as video otherwise. Page 2 is always
    // reported as video, and indexes above 2 report nothing.
    if (index == 1) {
      if (audioEnabled) {
        NetUtils.trackScreen(this, "ListAudio", getResources().getString(R.string.firebase_audio_title));
      } else {
        NetUtils.trackScreen(this, "ListVideo", getResources().getString(R.string.firebase_video_title));
      }
    }

    if (index == 2) {
      NetUtils.trackScreen(this, "ListVideo", getResources().getString(R.string.firebase_video_title));
    }
  }

  @SuppressWarnings("unused")
  @Override
  public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

  @SuppressWarnings("unused")
  @Override
  public final void onPageScrollStateChanged(int state) {}
}
