/*
 * A grid of mixed gallery items with load-more turned off, which handles its own item clicks.
 * Clicking a Commentary opens PhotoGalleryActivity at the clicked position with a photo list
 * rebuilt from the adapter's items. Clicking a VideoItem hands its URL to whatever app handles
 * ACTION_VIEW.
 */
package com.tcc.android.common.media;

import ui.BaseGridView;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;

import app.model.ListItem;

import java.util.ArrayList;

import app.media.MixedItemAdapter;

import app.model.Commentary;
import app.model.VideoItem;

public class GridGalleryGridView extends BaseGridView implements AdapterView.OnItemClickListener {

  public GridGalleryGridView(Context context, AttributeSet attrs) {
    super(context, attrs);

    loadMoreEnabled = false;

    setOnItemClickListener(this);
  }

  @SuppressWarnings("rawtypes")
  @Override
  public final void onItemClick(AdapterView parent, View view, int position, long id) {
    ListItem item = (ListItem)parent.getItemAtPosition(position);
    if (item instanceof Commentary) {
      Intent intent = new Intent(getContext(), PhotoGalleryActivity.class);
      // The position indexes the adapter list, and the photo list keeps every Commentary and
      // VideoItem in adapter order. For example, with items [photo, video, photo], position 2 is
      // the third entry in both lists.
      intent.putExtra("position", position);
      MixedItemAdapter adapter = (MixedItemAdapter)parent.getAdapter();
      // photos and video thumbnails are both shown in the photo gallery
      ArrayList<Commentary> photos = new ArrayList<>();
      for (ListItem listItem : adapter.items) {
        if (listItem instanceof Commentary) {
          photos.add((Commentary) listItem);
        }
        if (listItem instanceof VideoItem) {
          Commentary photo = new Commentary();
          photo.imageUrl = ((VideoItem) listItem).thumbnailUrl;
          photos.add(photo);
        }
      }
      // The list is copied into a Serializable ArrayList for the extra.
      intent.putExtra("photos", new ArrayList<>(photos));
      getContext().startActivity(intent);
    }

    if (item instanceof VideoItem) {
      VideoItem video = (VideoItem)item;
      // url must not be null, because Uri.parse throws NullPointerException on null.
      Uri videoUri = Uri.parse(video.url);
      Intent mpIntent = new Intent(Intent.ACTION_VIEW, videoUri);
      getContext().startActivity(mpIntent);
    }
  }
}
