/*
 * Paged list fragment that shows list items in a RecyclerView. onCreateView builds the list and
 * attaches a paging scroll listener, and onActivityCreated attaches the adapter, triggering the
 * first load only when no adapter exists yet. loadPage runs a ContentLoadTask and replaces any
 * task still in flight. loadMore requests the page 20 items past offset.
 */
package app.radio;

import app.articles.ContentLoadTask;
import app.articles.ListItemsAdapter;
import app.model.ListItem;
import app.tcc.ui.BaseListFragment2;
import app.tcc.ui.PagingScrollListener;
import app.tcc.ui.SectionDividerDecoration;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tcc.android.common.R;

import java.util.ArrayList;

public class ProgramListFragment extends BaseListFragment2<ArrayList<ListItem>> {
    public ListItemsAdapter adapter;
    public int offset = 0;
    public RecyclerView recyclerView;

    @Override
    public final void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        setupRefreshLayout();
        // An existing adapter means data is already loaded, so a recreated view only reattaches it
        // instead of reloading.
        if (this.adapter == null) {
            this.adapter = new ListItemsAdapter();
            this.recyclerView.setAdapter(this.adapter);
            reload();
            return;
        }
        this.recyclerView.setAdapter(this.adapter);
    }

    @Override
    public final void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        super.onCreateOptionsMenu(menu, menuInflater);
        menuInflater.inflate(2131689481, menu);
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View inflate = layoutInflater.inflate(2131558457, viewGroup, false);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        this.recyclerView = (RecyclerView) inflate.findViewById(R.id.recycler_view);
        this.recyclerView.setItemAnimator(null);
        this.recyclerView.setLayoutManager(linearLayoutManager);
        this.recyclerView.addItemDecoration(new SectionDividerDecoration(getActivity()));
        // The scroll listener gets the same layout manager the list uses, so the positions it
        // reads match what is on screen.
        this.recyclerView.addOnScrollListener(new PagingScrollListener(this, linearLayoutManager));
        return inflate;
    }

    @Override
    public final void loadMore() {
        if (!isTaskRunning()) {
            // A running task blocks this, so repeated scroll events cannot start overlapping
            // loads; for example, with offset 0 the request is for offset 20.
            loadPage(this.offset + 20, false);
        }
    }

    @Override
    public final void loadPage(int i, boolean z) {
        // Any earlier task is cancelled before the new one is registered, so the fragment tracks
        // only the newest task.
        if (getTask() != null) {
            getTask().cancel(true);
        }
        ContentLoadTask contentLoadTask = new ContentLoadTask(this, this, i, z, 5);
        // Registered before execute so that isTaskRunning already sees it if loadMore is called
        // again at once.
        setTask(contentLoadTask);
        contentLoadTask.execute(new String[0]);
    }
}
