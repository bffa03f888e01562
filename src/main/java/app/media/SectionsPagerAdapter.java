/*
 * Supplies tab pages chosen by pageType. Type 0 holds a single PhotoGalleryFragment for the
 * gallery passed in the activity's intent. Any other type builds one page per entry of the
 * SubscriptionsActivity's sectionTitles map: the keys pick the fragment class and the values give
 * the tab titles. Both therefore rely on the map's keys and values iterating in the same order.
 */
package app.media;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.tcc.android.common.TCCActionBarActivity;
import com.tcc.android.common.media.GridGalleryActivity;
import com.tcc.android.common.subscriptions.SubscriptionsActivity;

import app.articles.ArticleSectionTitles;
import app.model.GalleryInfo;
import app.live.LiveEventLabels;
import app.radio.ProgramEventLabels;
import app.tcc.ui.TabPagerAdapter;

public final class SectionsPagerAdapter extends TabPagerAdapter {

	public final int pageType;
	public final TCCActionBarActivity activity;

	public SectionsPagerAdapter(TCCActionBarActivity activity, FragmentManager fm, int pageType) {
		super(fm);
		this.pageType = pageType;
		this.activity = activity;
	}

	@Override
	public Fragment getItem(int position) {

		Fragment fragment = null;

		switch (pageType) {

			case 0:
				if (position == 0) {

					fragment = new PhotoGalleryFragment();
					Bundle bundle = new Bundle();

					GridGalleryActivity parentActivity =
							(GridGalleryActivity) activity;

					// The GalleryInfo from the intent extras is passed on under the same key,
					// which PhotosLoadTask reads for the gallery id.
					bundle.putSerializable("gallery_container", (GalleryInfo) parentActivity
							.getIntent().getExtras()
							.getSerializable("gallery_container"));

					fragment.setArguments(bundle);
				}
				break;

			default:
				SubscriptionsActivity subsActivity = (SubscriptionsActivity) activity;
				// The position indexes the keys in map order: key 1 gives article sections, 2 live
				// events and 4 programs.
				Integer keys[] = subsActivity.sectionTitles.keySet().toArray(
						new Integer[subsActivity.sectionTitles.size()]);

				if (keys[position] == 1)
					fragment = new ArticleSectionTitles();

				if (keys[position] == 2)
					fragment = new LiveEventLabels();

				if (keys[position] == 4)
					fragment = new ProgramEventLabels();

				fragment.setArguments(new Bundle());
				break;
		}
		return fragment;
	}

	@Override
	public int getCount() {

		switch (pageType) {
			case 0: return 1;
			default: return ((SubscriptionsActivity) activity).sectionTitles.size();
		}
	}

	@Override
	public CharSequence getPageTitle(int position) {

		switch (pageType) {
			case 0:
				// The gallery page uses the base title.
				return super.getPageTitle(position);

			case 1:
				// Only type 1 takes its titles from the map; other non-zero types fall back to the
				// base title.
				String labels[] = ((SubscriptionsActivity) activity).sectionTitles
						.values().toArray(new String[((SubscriptionsActivity)
								activity).sectionTitles.size()]);
				return labels[position].toUpperCase();
		}

		return super.getPageTitle(position);
	}
}
