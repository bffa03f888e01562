/*
 * Loads the fragment's next page while the user scrolls down a linear list and the last visible
 * row comes within the final rows of the adapter.
 */
package app.tcc.ui;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Asks the fragment for its next page when the list is scrolled near its end.
 */
public class PagingScrollListener extends RecyclerView.OnScrollListener {

    private static final int THRESHOLD = 5;

    private final BaseListFragment2<?> fragment;
    private final LinearLayoutManager layoutManager;

    public PagingScrollListener(BaseListFragment2<?> fragment, LinearLayoutManager layoutManager) {
        this.fragment = fragment;
        this.layoutManager = layoutManager;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        // Upward or zero scrolls, and scrolls while a load is already running, are ignored, so
        // nearing the end does not start a second request.
        if (dy <= 0 || fragment.isTaskRunning())
            return;
        int last = layoutManager.findLastVisibleItemPosition();
        // With THRESHOLD 5 and 20 items, any last visible position of 15 or more calls loadMore.
        if (last >= layoutManager.getItemCount() - THRESHOLD)
            fragment.loadMore();
    }
}
