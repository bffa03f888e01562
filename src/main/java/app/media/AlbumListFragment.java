/*
 * Shows a grid of list items fetched page by page through ContentLoadTask with content type 2,
 * displayed by a ListItemsAdapter. onCreateView builds the RecyclerView and attaches a
 * PagingScrollListener, which calls loadMore as the user scrolls. onActivityCreated then sets the
 * adapter and starts the first load, so it relies on the view already existing. Every fetch goes
 * through loadPage, which cancels any running task before it starts the next one.
 */
package app.media;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.articles.ContentLoadTask;
import app.articles.ListItemsAdapter;
import app.model.ListItem;
import app.tcc.ui.BaseListFragment2;
import app.tcc.ui.PagingScrollListener;

import com.tcc.android.common.R;

import java.util.ArrayList;

/**
 * Paged audio list in a grid. Pages are fetched by ContentLoadTask, with the scroll listener
 * asking for more.
 */
public class AlbumListFragment extends BaseListFragment2<ArrayList<ListItem>> {

	public ListItemsAdapter adapter;

	/**
	 * Start of the current page; loadMore asks for the page 20 items after it.
	 */
	public int offset = 0;
	public RecyclerView recyclerView;


	@Override
	public void onActivityCreated(Bundle inState) {
		super.onActivityCreated(inState);
		setupRefreshLayout();

		// A non-null adapter means this instance still holds its data, so it is only reattached to
		// the new view and nothing is reloaded.
		if (adapter==null) {
			adapter = new ListItemsAdapter();
			recyclerView.setAdapter(adapter);
			reload();
		} else

			recyclerView.setAdapter(adapter);

	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		inflater.inflate(R.menu.refreshable, menu);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View root = inflater.inflate(R.layout.list_layout, container, false);

		// Two columns in landscape, one otherwise.
		int i = getResources().getConfiguration().orientation ==
				Configuration.ORIENTATION_LANDSCAPE ? 2 : 1;
		GridLayoutManager mLayoutManager = new GridLayoutManager(getActivity(), i);

		recyclerView = (RecyclerView) root.findViewById(R.id.recycler_view);
		recyclerView.setItemAnimator(null);
		recyclerView.setLayoutManager(mLayoutManager);
		recyclerView.addOnScrollListener(new PagingScrollListener(this, mLayoutManager));

		return root;
	}

	@Override
	public void loadMore() {

		// No new request is made while a load is running, so fast scrolling does not stack
		// fetches; for example, offset 40 asks for 60.
		if (!isTaskRunning())
			loadPage(offset + 20, false);
	}

	@Override
	public void loadPage(int offset, boolean forward) {

		if (getTask() != null)
			getTask().cancel(true);

		ContentLoadTask task = new ContentLoadTask(this, this, offset, forward, 2);
		setTask(task);
		task.execute(new String[0]);
	}

}
