/*
 * Adapts a list of mixed items for a grid that shows only thumbnails. Commentary and VideoItem
 * entries both use the item_mixed layout and load their thumbnail URL through Picasso, resized to
 * the gallery image size and center-cropped. getItemViewType picks the kind, and getView takes a
 * recycled row's ItemViewHolder from its tag.
 */
package app.media;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;

import app.model.Commentary;
import app.model.VideoItem;
import app.model.ListItem;

import com.squareup.picasso.Picasso;
import com.tcc.android.common.R;

import java.util.ArrayList;
import java.util.List;

public final class MixedItemAdapter extends ArrayAdapter<ListItem> {

	public final List<ListItem> items;
	public final LayoutInflater inflater;

	@SuppressWarnings("unchecked")
	public MixedItemAdapter(FragmentActivity activity, ArrayList<ListItem> photos) {
		super(activity, R.layout.item_mixed, photos);
		this.items = photos;
		inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getItemViewType(int position) {

		// Returns 0 for Commentary, 1 for VideoItem and -1 for any other kind.
		ListItem listItem = items.get(position);

		if (listItem instanceof Commentary)
			return 0;

		if (listItem instanceof VideoItem)
			return 1;

		return -1;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		final int type = getItemViewType(position);
		final ListItem item = items.get(position);
		// The fresh holder is filled only when a row is inflated; for a recycled row it is
		// replaced by the one stored in the tag.
		ItemViewHolder holder = new ItemViewHolder();

		if (convertView == null) {
			if (type == 0 || type == 1) {

				convertView = inflater.inflate(R.layout.item_mixed, parent, false);
				holder.imageView = (ImageView) convertView
						.findViewById(R.id.image_view);
			}

			if (convertView != null)
				convertView.setTag(holder);

		} else
			holder = (ItemViewHolder) convertView.getTag();

		if (type == 0) {
			Commentary photo = (Commentary) item;
			ImageView image = holder.imageView;
			// Picasso drops any earlier request aimed at the same ImageView, so a recycled row
			// ends up showing this item's thumbnail rather than the previous one's.
			Picasso.get().load(photo.thumbnailUrl)
					.resizeDimen(R.dimen.gallery_image_size,
							R.dimen.gallery_image_size).centerCrop().into(image);
		}

		if (type == 1) {
			VideoItem video = (VideoItem) item;
			ImageView image = holder.imageView;
			Picasso.get().load(video.thumbnailUrl)
					.resizeDimen(R.dimen.gallery_image_size,
							R.dimen.gallery_image_size).centerCrop().into(image);
		}

		return convertView;
	}

}
