/*
 * Lists ScorersResult data in a RecyclerView via a LoadTask, with menu items that lock the
 * activity's orientation to portrait or landscape. onCreateView sets up a plain vertical list with
 * no divider decoration and default scrollbars. onActivityCreated creates the adapter and calls
 * reload() on the first pass. Each later pass reattaches the kept adapter.
 */
package app.calendar.ui;

import app.live.FeedAdapter;
import app.live.LoadTask;
import app.model.ScorersResult;
import app.tcc.ui.BaseListFragment;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tcc.android.common.R;

public class SingleOrientationListFragment extends BaseListFragment<ScorersResult> {
    public FeedAdapter adapter;
    public RecyclerView recyclerView;

    @Override
    public final void loadData(boolean refresh) {
        // A running task is cancelled before the new one is registered, so only the latest request
        // is tracked.
        if (getTask() != null) {
            getTask().cancel(true);
        }
        LoadTask newTask = new LoadTask(this, this, refresh, 4);
        setTask(newTask);
        newTask.execute(new String[0]);
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setupRefreshLayout();
        if (this.adapter == null) {
            this.adapter = new FeedAdapter(9);
            this.recyclerView.setAdapter(this.adapter);
            reload();
            return;
        }
        this.recyclerView.setAdapter(this.adapter);
    }

    @Override
    public final void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(2131689473, menu);
        MenuItem portrait = menu.findItem(2131362248);
        MenuItem landscape = menu.findItem(2131362247);
        // The visible item is the one for the other orientation: portrait shows the landscape
        // item, and anything else shows the portrait item.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            portrait.setVisible(false);
            landscape.setVisible(true);
            return;
        }
        portrait.setVisible(true);
        landscape.setVisible(false);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        View rootView = inflater.inflate(2131558457, viewGroup, false);
        this.recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view);
        getActivity();
        this.recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        return rootView;
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        Activity activity = getActivity();
        // getActivity() returns null once the fragment is detached, and then neither orientation
        // is requested.
        if (item.getItemId() == 2131362247 && activity != null) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        if (item.getItemId() == 2131362248 && activity != null) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        return super.onOptionsItemSelected(item);
    }
}
