/*
 * Shows the magazine section as a paged screen. onCreate fills the shared pager layout, sets the
 * toolbar title and records the tracked page, then hands a MagazinePagerAdapter to setupPager
 * starting at page 0. Finally it registers the activity as the pager's page-change listener, but
 * all three callbacks have empty bodies, so paging triggers nothing here.
 */
package com.tcc.android.common.magazine;

import androidx.viewpager.widget.ViewPager;

import android.os.Bundle;

import com.tcc.android.common.R;
import com.tcc.android.common.TCCActionBarActivity;

import magazinepager.MagazinePagerAdapter;

public class ListMagazineActivity extends TCCActionBarActivity
    implements ViewPager.OnPageChangeListener {
  @Override
  public final void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.common_fragment_pager);

    initToolbar(savedInstanceState);
    if (getSupportActionBar() != null) {
      getSupportActionBar().setTitle(getResources().getString(R.string.home_subtitle_magazine));
    }

    setTrackedPage("magazine", null);

    final MagazinePagerAdapter magazinePagerAdapter =
        new MagazinePagerAdapter(getSupportFragmentManager());
    setupPager(magazinePagerAdapter, 0);
    // viewPager comes from the base class and is filled by setupPager; when it is null, no
    // listener is attached.
    if (this.viewPager != null) {
      this.viewPager.addOnPageChangeListener(this);
    }
  }

  @SuppressWarnings("unused")
  @Override
  public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

  @SuppressWarnings("unused")
  @Override
  public final void onPageSelected(int position) {}

  @SuppressWarnings("unused")
  @Override
  public final void onPageScrollStateChanged(int state) {}
}
