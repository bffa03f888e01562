/*
 * Shows one gallery's items in a GridGalleryGridView through a MixedItemAdapter over the shared
 * photos list, which PhotosLoadTask fills. The instance is retained, so photos and the adapter
 * outlive configuration changes. A load starts only while the list is empty, either when the view
 * is built or on resume, and a running load is cancelled on pause.
 */
package app.media;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tcc.android.common.R;
import com.tcc.android.common.media.GridGalleryGridView;

import app.model.ListItem;
import app.tcc.ui.BaseListFragment;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class PhotoGalleryFragment extends BaseListFragment<ArrayList<ListItem>> {

	/**
	 * Held weakly, so this reference alone does not keep a finished task in memory.
	 */
	public WeakReference<?> taskRef;
	public MixedItemAdapter adapter;

	public final ArrayList<ListItem> photos = new ArrayList<ListItem>();

	@Override
	public boolean isTaskRunning() {
		// The task counts as running while it still exists and has not reached FINISHED, so a
		// cancelled task counts until it finishes.
		return (taskRef != null && taskRef.get() != null
				&& !(((PhotosLoadTask)taskRef.get()).getStatus()
				.equals(AsyncTask.Status.FINISHED)));
	}

	@Override
	public void loadData(boolean forward) {
		PhotosLoadTask newTask = new PhotosLoadTask(this, this);
		taskRef = new WeakReference<PhotosLoadTask>(newTask);
		newTask.execute(new String[0]);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View root = inflater.inflate(R.layout.fragment_gallery_pager, container, false);

		GridGalleryGridView grid_view = (GridGalleryGridView) root.findViewById(
				R.id.grid_view);

		if (grid_view != null) {

			// Created once and reused by later views, so the loaded list carries over.
			if (adapter == null)
				adapter = new MixedItemAdapter(getActivity(), photos);

			grid_view.setAdapter(adapter);

			if (photos.size() == 0)
				loadData(false);

		}

		return root;

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setHasOptionsMenu(true);
		setRetainInstance(true);
	}

	@Override
	public void onPause() {
		super.onPause();

		// A load cut short here leaves the list empty, and onResume loads again.
		if (isTaskRunning())
			((PhotosLoadTask)taskRef.get()).cancel(true);
	}

	@Override
	public void onResume() {
		super.onResume();

		// A retained fragment keeps its view, so onCreateView does not run again to load the list.
		if (photos.size() == 0 && (!isTaskRunning() || ((PhotosLoadTask)taskRef.get()).isCancelled()))
			loadData(false);
	}
}
