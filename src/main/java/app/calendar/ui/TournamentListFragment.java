/*
 * Shows a paged list of tournament entries whose tournament filter comes from shared preferences.
 * onCreate reads the filter and registers for changes, onDestroy unregisters, and any change
 * rereads the filter and reloads. Loading goes through loadPage, which replaces any running
 * TournamentLoadTask. The task writes the offset it loaded back into currentPage, and the next
 * loadMore adds 20 to it.
 */
package app.calendar.ui;

import app.model.ListItem;
import app.live.FeedAdapter;
import app.tcc.ui.BaseListFragment2;
import app.tcc.ui.PagingScrollListener;
import app.tcc.ui.SectionDividerDecoration;
import app.net.NetUtils;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tcc.android.common.R;

import java.util.List;

public class TournamentListFragment extends BaseListFragment2<List<ListItem>> implements SharedPreferences.OnSharedPreferenceChangeListener {
    public FeedAdapter adapter;
    /**
     * Offset of the last block that loaded successfully; TournamentLoadTask sets it. Example:
     * after the first load it is 0, loadMore asks for offset 20, and a successful load makes it
     * 20, so the next request is 40.
     */
    public int currentPage = 0;
    public SharedPreferences preferences;
    public RecyclerView recyclerView;
    /**
     * Tournament ids from the "tccPreferenceTornei" preference, empty when unset. The load task
     * falls back to this value when its "idt" argument is empty.
     */
    public String tournamentFilter;

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setupRefreshLayout();
        if (this.adapter == null) {
            this.adapter = new FeedAdapter(10);
            this.recyclerView.setAdapter(this.adapter);
            reload();
            return;
        }
        this.recyclerView.setAdapter(this.adapter);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // Registration happens before super.onCreate and lasts until onDestroy.
        this.preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
        this.preferences.registerOnSharedPreferenceChangeListener(this);
        this.tournamentFilter = this.preferences.getString("tccPreferenceTornei", "");
        this.preferences.getString("tccPreferenceGironi", "");
        super.onCreate(savedInstanceState);
    }

    @Override
    public final void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(2131689487, menu);
        MenuItem menuItem = menu.findItem(2131362241);
        // The item's visibility is set from a boolean resource only when the item exists, the
        // device is online and the integer resource is positive. Otherwise the item keeps the
        // state given by the menu file.
        boolean hasTopics = getResources().getInteger(2131427397) > 0;
        boolean online = NetUtils.isNetworkAvailable(getContext());
        if (menuItem != null && online && hasTopics) {
            menuItem.setVisible(getResources().getBoolean(2131034124));
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        View view = inflater.inflate(2131558457, viewGroup, false);
        getActivity();
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        this.recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        this.recyclerView.setLayoutManager(mLayoutManager);
        if (getActivity() != null) {
            this.recyclerView.addItemDecoration(new SectionDividerDecoration(getActivity()));
        }
        // With no item animator, replacing or appending rows updates the list without change
        // animations.
        this.recyclerView.setItemAnimator(null);
        this.recyclerView.addOnScrollListener(new PagingScrollListener(this, mLayoutManager));
        this.recyclerView.setVerticalScrollBarEnabled(false);
        return view;
    }

    @Override
    public final void onDestroy() {
        // Pairs with the registration in onCreate.
        this.preferences.unregisterOnSharedPreferenceChangeListener(this);
        super.onDestroy();
    }

    @Override
    public final void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // Any key triggers this, not only the filter key, and each change restarts the list
        // through reload().
        this.tournamentFilter = this.preferences.getString("tccPreferenceTornei", "");
        this.preferences.getString("tccPreferenceGironi", "");
        reload();
    }

    // Requests the next block of 20 entries unless a load is already running.
    @Override
    public final void loadMore() {
        if (!isTaskRunning()) {
            loadPage(this.currentPage + 20, false);
        }
    }

    /**
     * offset is the entry offset handed to the task (0 starts the list again), and refresh clears
     * the list before loading.
     */
    @Override
    public final void loadPage(int offset, boolean refresh) {
        if (getTask() != null) {
            getTask().cancel(true);
        }
        TournamentLoadTask newTask = new TournamentLoadTask(this, this, offset, refresh);
        setTask(newTask);
        newTask.execute(new String[0]);
    }
}
