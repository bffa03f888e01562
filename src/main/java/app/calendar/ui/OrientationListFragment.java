/*
 * Shows GironeItem entries in a RecyclerView, loaded by a LoadTask, with menu items that lock the
 * host activity to portrait or landscape. The view is built in onCreateView and the adapter is
 * attached in onActivityCreated. The adapter is kept in a field, so a new view on the same
 * instance reuses it. The menu shows only the item for the orientation the screen is not in.
 */
package app.calendar.ui;

import app.live.FeedAdapter;
import app.live.LoadTask;
import app.model.GironeItem;
import app.tcc.ui.BaseListFragment;
import app.tcc.ui.SectionDividerDecoration;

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

public class OrientationListFragment extends BaseListFragment<GironeItem> {
    public FeedAdapter adapter;
    public RecyclerView recyclerView;

    @Override
    public final void loadData(boolean refresh) {
        // The previous task is cancelled first, so only the newest task is registered through
        // setTask.
        if (getTask() != null) {
            getTask().cancel(true);
        }
        LoadTask newTask = new LoadTask(this, this, refresh, 2);
        setTask(newTask);
        newTask.execute(new String[0]);
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setupRefreshLayout();
        // The first pass creates the adapter and calls reload(). Later passes just reattach the
        // kept adapter.
        if (this.adapter == null) {
            this.adapter = new FeedAdapter(7);
            this.recyclerView.setAdapter(this.adapter);
            reload();
            return;
        }
        this.recyclerView.setAdapter(this.adapter);
    }

    @Override
    public final void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Both ids must exist in the inflated menu, since findItem returns null for an absent id.
        inflater.inflate(2131689473, menu);
        MenuItem portrait = menu.findItem(2131362248);
        MenuItem landscape = menu.findItem(2131362247);
        // In portrait only the landscape item is visible. Any other orientation value, including
        // undefined, shows only the portrait item.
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
        // The divider needs an activity context, so it is added only while one is attached.
        if (getActivity() != null) {
            this.recyclerView.addItemDecoration(new SectionDividerDecoration(getActivity()));
        }
        this.recyclerView.setVerticalScrollBarEnabled(false);
        return rootView;
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        Activity activity = getActivity();
        // Both ids are checked on every selection, and the return value is whatever the superclass
        // decides.
        if (item.getItemId() == 2131362247 && activity != null) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        if (item.getItemId() == 2131362248 && activity != null) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        return super.onOptionsItemSelected(item);
    }
}
