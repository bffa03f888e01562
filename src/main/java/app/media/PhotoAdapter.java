/*
 * Shows each Commentary's full image sized to the screen. The constructor reads the display width
 * and height once. getView sizes each row's ImageView to those values and has Picasso load the
 * image URL resized to fit inside them. Each row's ImageView is kept as its tag, so recycled rows
 * skip the lookup.
 */
package app.media;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import app.model.Commentary;

import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;
import com.tcc.android.common.R;
import com.tcc.android.common.media.PhotoGalleryActivity;

import java.util.ArrayList;

public final class PhotoAdapter extends ArrayAdapter<Commentary> {

	public final ArrayList<Commentary> photos;
	public final LayoutInflater inflater;
	public final int width;
	public final int height;

	@SuppressWarnings("unchecked")
	public PhotoAdapter(PhotoGalleryActivity activity, ArrayList<Commentary> arrayList) {
		super(activity, R.layout.item_photo, arrayList);
		this.photos = arrayList;
		inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The sizes are taken at construction, so a later rotation keeps the old ones until a new
		// adapter is made.
		DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
		width = metrics.widthPixels;
		height = metrics.heightPixels;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		Commentary photo = photos.get(position);
		ImageView image;

		if(convertView == null) {
			convertView = inflater.inflate(R.layout.item_photo, parent, false);
			image = (ImageView) convertView.findViewById(R.id.photo);
			convertView.setTag(image);
		} else
			image = (ImageView) convertView.getTag();

		image.setLayoutParams(new RelativeLayout.LayoutParams(width, height));
		image.setScaleType(ImageView.ScaleType.FIT_CENTER);
		image.setMinimumWidth(width);

		// Picasso's memory cache is bypassed for both reading and storing, so full-screen bitmaps
		// are fetched again rather than filling the cache.
		Picasso.get().load(photo.imageUrl)
				.memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
				.resize(width, height)
				.centerInside().into(image);

		return convertView;
	}

}
