/*
 * Loads one block of tournament matches for TournamentListFragment off the main thread and merges
 * it into the fragment's adapter. onPreExecute prepares the adapter: it clears it on refresh,
 * swaps in a footer and records the last row as lastKey for paging. doInBackground builds a
 * MatchListRequest from resources, arguments and the fragment's filter, then parses matches.
 * onPostExecute replaces the adapter for offset 0, appends for later offsets, or shows an error
 * when the result is null.
 */
package app.calendar.ui;

import app.live.FeedAdapter;
import app.model.MatchRecord;
import app.privanex.parser.MatchListRequest;
import app.tcc.ui.BaseListFragment;
import app.tcc.ui.FragmentAsyncTask;

import java.util.List;

public final class TournamentLoadTask extends FragmentAsyncTask {
    public final TournamentListFragment fragment;
    public final int page;
    public final boolean refresh;
    /**
     * Copy of the last row present before a later block loads, passed to the request. It stays
     * null for offset 0 or when the list holds at most one item.
     */
    public MatchRecord lastKey = null;

    public TournamentLoadTask(TournamentListFragment fragment, TournamentListFragment frag, int page, boolean refresh) {
        super(frag);
        this.fragment = fragment;
        this.page = page;
        this.refresh = refresh;
    }

    @Override
    public final Object doInBackground(Object[] params) {
        TournamentListFragment listFragment = this.fragment;
        try {
            String countryName = listFragment.getResources().getString(2131952123);
            String leagueName = listFragment.getResources().getString(2131952122);
            // Commas become pipes, so a value "12,34" is sent as "12|34".
            String teamIds = listFragment.getResources().getString(2131951931).replace(",", "|");
            boolean keepLiveIds = listFragment.getResources().getBoolean(2131034124);
            // An empty "idt" argument selects the preference filter held by the fragment instead.
            String tournamentIds = listFragment.getArguments().getString("idt").equals("") ? listFragment.tournamentFilter : listFragment.getArguments().getString("idt");
            MatchListRequest loader = new MatchListRequest(this, listFragment.getResources().getString(2131952124), countryName, leagueName, tournamentIds, teamIds, listFragment.getArguments().getString("p"), this.page, this.lastKey, keepLiveIds);
            return loader.parseMatches();
        } catch (Throwable e) {
            return null;
        }
    }

    @Override
    public final void onPostExecute(Object result) {
        List list = (List) result;
        super.onPostExecute(list);
        if (isFragmentAttached()) {
            if (list != null) {
                this.fragment.adapter.removeFooter();
                // Offset 0 builds a fresh adapter and scrolls to the top, so the first block
                // replaces the old list; other offsets append to it.
                if (this.fragment.adapter == null || this.page == 0) {
                    this.fragment.adapter = new FeedAdapter(list, 10);
                    this.fragment.recyclerView.setAdapter(this.fragment.adapter);
                    this.fragment.recyclerView.scrollToPosition(0);
                } else {
                    this.fragment.adapter.addItems(list);
                }
                // An empty first block gets a message footer instead of a blank list.
                if (this.page == 0 && list.size() == 0) {
                    this.fragment.adapter.addFooter(this.fragment.getResources().getString(2131951845));
                }
                this.fragment.currentPage = this.page;
                return;
            }
        }
        // A fragment detached meanwhile has no resources for the error text: nothing to show.
        if (!isFragmentAttached()) {
            return;
        }
        // the loading footer gives way to the error
        this.fragment.adapter.removeFooter();
        this.fragment.adapter.showError(this.fragment.getResources().getString(2131951735));
    }

    @Override
    public final void onPreExecute() {
        this.running = true;
        if (this.fragment.adapter != null) {
            if (this.page != 0) {
                this.fragment.adapter.removeFooter();
                // Only with more than one row, after the footer is removed, is the last row copied
                // into lastKey.
                if (this.fragment.adapter.getItemCount() > 1) {
                    MatchRecord record = (MatchRecord) this.fragment.adapter.getItem(this.fragment.adapter.getItemCount() - 1);
                    if (record != null) {
                        this.lastKey = record.copy();
                    }
                }
            }
            if (this.refresh) {
                this.fragment.adapter.clear();
            }
            // Refreshes and later blocks call stopRefreshing(false) on the attached list fragment
            // and add a loading footer. A first non-refresh load adds neither.
            if (this.refresh || this.page > 0) {
                BaseListFragment listFragment = (BaseListFragment) getFragment();
                if (listFragment != null) {
                    listFragment.stopRefreshing(false);
                }
                this.fragment.adapter.addFooter(this.fragment.getResources().getString(2131951876));
            }
        }
    }
}
