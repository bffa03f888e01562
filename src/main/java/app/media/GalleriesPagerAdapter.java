package app.media;

import android.util.SparseArray;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.PagerAdapter;

import app.tcc.ui.FragmentPagerBase;

import com.tcc.android.common.R;
import com.tcc.android.common.media.ListGalleriesActivity;

/**
 * Up to three tabs: albums, then audio or videos, then videos.
 */
public final class GalleriesPagerAdapter extends FragmentPagerBase {

	/**
	 * Holds only the pages currently instantiated, keyed by position.
	 */
	public final SparseArray<Fragment> fragments = new SparseArray<Fragment>();
	public final ListGalleriesActivity activity;

	public GalleriesPagerAdapter(ListGalleriesActivity activity, FragmentManager fm) {
		super(fm);
		this.activity = activity;
	}

	@Override
	public Fragment getItem(int position) {
		Fragment fragment = null;

		if (position == 0)
			fragment = new VideoListFragment();

		// Position 1 shows audio when audio is enabled, videos otherwise. Position 2 exists
		// only when both flags are set.
		if (position == 1) {
			fragment = activity.audioEnabled ?
					new AlbumListFragment() : new PodcastListFragment();
		}

		if (position == 2)
			fragment = new PodcastListFragment();

		return fragment;
	}

	// Pages are always rebuilt when the data set changes
	@Override
	public int getItemPosition(Object object) {
		return PagerAdapter.POSITION_NONE;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// The entry is dropped first so the map never points at a destroyed page.
		fragments.remove(position);
		super.destroyItem(container, position, object);
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		Fragment createdFragment = (Fragment) super.instantiateItem(container, position);
		fragments.put(position, createdFragment);
		return createdFragment;
	}

	@Override
	public int getCount() {
		int count = activity.audioEnabled ? 2 : 1;
		// One tab for albums, plus one each for audio and videos, e.g. both on gives 3.
		return activity.videosEnabled ? ++count : count;
	}

	@Override
	public CharSequence getPageTitle(int position) {

		// Positions outside 0 to 2 get an empty title.
		String title = "";

		if (position == 0)
			title = activity.getResources().getString(R.string.title_videos);

		if (position == 1)
			title = activity.audioEnabled ? activity.getResources().getString(R.string.albums)
					: activity.getResources().getString(R.string.podcasts);

		if (position == 2)
			title = activity.getResources().getString(R.string.podcasts);

		return title.toUpperCase();

	}

}
