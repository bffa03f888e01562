/*
 * Shows magazines in pages of 20. A PagingScrollListener given this fragment asks for further
 * pages, and each page is fetched by a new ContentLoadTask built with this fragment, its offset
 * and a refresh flag.
 */
package app.news;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.articles.ContentLoadTask;
import app.live.FeedAdapter;
import app.model.ListItem;
import app.tcc.ui.BaseListFragment2;
import app.tcc.ui.PagingScrollListener;
import app.tcc.ui.SectionDividerDecoration;

import com.tcc.android.common.R;

import java.util.ArrayList;

/**
 * Magazine list: pages of 20 magazines loaded by ContentLoadTask kind 1 into a FeedAdapter.
 */
public class ArticleListFragment extends BaseListFragment2<ArrayList<ListItem>> {
    public FeedAdapter adapter;
    public RecyclerView recyclerView;
    public int offset = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        View view = inflater.inflate(2131558457, container, false);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new SectionDividerDecoration(getActivity()));
        recyclerView.addOnScrollListener(new PagingScrollListener(this, layoutManager));
        return view;
    }

    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        setupRefreshLayout();
        // The adapter lives in a field and outlives the view. Only the first creation builds it
        // and loads; a recreated view just reattaches it to the new RecyclerView and keeps the
        // rows already loaded.
        if (adapter == null) {
            adapter = new FeedAdapter(2);
            recyclerView.setAdapter(adapter);
            reload();
        } else {
            recyclerView.setAdapter(adapter);
        }
    }

    @Override
    public void loadMore() {
        // While a task runs the call is ignored, so repeated scroll events do not queue duplicate
        // requests; the next page starts 20 items after offset.
        if (!isTaskRunning())
            loadPage(offset + 20, false);
    }

    @Override
    public void loadPage(int offset, boolean refresh) {
        // The previous task is cancelled with interruption before the new one starts, so a refresh
        // replaces a pending page load rather than running beside it.
        if (getTask() != null)
            getTask().cancel(true);
        ContentLoadTask task = new ContentLoadTask(this, this, offset, refresh, 1);
        setTask(task);
        task.execute();
    }
}
