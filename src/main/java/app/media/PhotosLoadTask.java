/*
 * Fetches the items of one gallery in the background and copies them into the fragment's photos
 * list. doInBackground builds the feed URL from string resources and from the GalleryInfo in the
 * fragment arguments, then parses the feed with FeedRequest. onPostExecute replaces the list and
 * notifies the adapter only if the fragment is still attached.
 */
package app.media;

import app.model.GalleryInfo;
import app.model.ListItem;
import app.privanex.parser.FeedRequest;
import app.tcc.ui.FragmentAsyncTask;

import com.tcc.android.common.R;

import java.util.ArrayList;

public final class PhotosLoadTask extends FragmentAsyncTask {

	public final PhotoGalleryFragment fragment;

	public PhotosLoadTask(PhotoGalleryFragment fragment, PhotoGalleryFragment fragment2) {
		super(fragment2);
		this.fragment = fragment;
	}

	@Override
	public void onPreExecute() {
		running = true;
	}

	@Override
	public Object doInBackground(Object... params) {

		PhotoGalleryFragment photoFragment = fragment;

		try {
			String appName = photoFragment.getResources().getString(R.string.tccUserArticlesService);
			String label = photoFragment.getResources().getString(R.string.label);

			// A blank label adds no taga parameter.
			if (label.trim().length() > 0)
				label = "&taga=" + label;
			else
				label = "";

			// The articles service forms the first part of the host, as for the album list. The
			// gallery id from the fragment arguments goes into ida.
			String url = String.format("https://%s.photos.v1.api.example/",
					appName) + "?charset=iso-8859-1&step=300&type=photo&ida="
					+ ((GalleryInfo) photoFragment.getArguments()
					.getSerializable("gallery_container")).id + label
					.replace(" ", "%20");

			// Only the label has its spaces turned into %20, because replace applies to it alone
			// before the concatenation; the gallery id goes in unchanged.
			FeedRequest parseRequest = new FeedRequest(this, url);

			return new ArrayList<ListItem>(parseRequest.parseList());
		} catch (Exception e) {
			// Any failure yields null, which onPostExecute treats as no update, so the current
			// list stays.
			return null;
		}
	}

	@Override
	@SuppressWarnings("unchecked")
	public void onPostExecute(Object o) {

		ArrayList<ListItem> result = (ArrayList<ListItem>) o;

		super.onPostExecute(result);

		if (!isFragmentAttached() || result == null)
			return;

		// Clearing before adding replaces the contents, so a reload does not duplicate items.
		fragment.photos.clear();
		fragment.photos.addAll(result);
		fragment.adapter.notifyDataSetChanged();

	}

}
