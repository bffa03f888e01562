/*
 * Shows one gallery as a paged screen. onCreate puts a SectionsPagerAdapter in the shared pager
 * layout, records the tracked page, and titles the toolbar from the GalleryInfo stored under
 * "gallery_container". onResume reads the same extra again and reports an "Album" screen view.
 */
package com.tcc.android.common.media;

import android.os.Bundle;

import com.tcc.android.common.R;
import com.tcc.android.common.TCCActionBarActivity;

import app.net.NetUtils;

import app.media.SectionsPagerAdapter;

import app.model.GalleryInfo;

public class GridGalleryActivity extends TCCActionBarActivity {

  @Override
  public final void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.common_fragment_pager);

    initToolbar(savedInstanceState);

    final SectionsPagerAdapter sectionsPagerAdapter =
        new SectionsPagerAdapter(this, getSupportFragmentManager(), 0);
    setupPager(sectionsPagerAdapter, 0);
    setTrackedPage("media", null);

    Bundle bundle = getIntent().getExtras();
    GalleryInfo info = (GalleryInfo)bundle.getSerializable("gallery_container");
    if (info != null) {
      if (getSupportActionBar() != null) {
        getSupportActionBar().setTitle(info.title);
        // An empty subtitle leaves the subtitle unchanged.
        if (info.subtitle.length() > 0) {
          getSupportActionBar().setSubtitle(info.subtitle);
        }
      }
    }
  }

  @Override
  public final void onResume() {
    super.onResume();

    if (getSupportActionBar() != null) {
      Bundle bundle = getIntent().getExtras();
      GalleryInfo info = (GalleryInfo)bundle.getSerializable("gallery_container");
      if (info != null) {
        String analyticsLabel = info.title;

        // if subTitle
        if (info.subtitle.length() > 0) {
          // concat adds no separator: title "Cup" with subtitle "Final" gives the label
          // "CupFinal".
          analyticsLabel = analyticsLabel.concat(info.subtitle);
        }

        NetUtils.trackScreen(this, "Album", analyticsLabel);
      }
    }
  }
}
