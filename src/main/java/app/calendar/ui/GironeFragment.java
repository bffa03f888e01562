/*
 * Shows GironeItem entries in a RecyclerView and loads them through a LoadTask. Android calls
 * onCreateView first, which builds the list view, and then onActivityCreated, which attaches the
 * adapter. The adapter lives in a field, so when the same fragment instance gets a new view, the
 * kept adapter is reattached rather than refilled.
 */
package app.calendar.ui;

import app.live.FeedAdapter;
import app.live.LoadTask;
import app.model.GironeItem;
import app.tcc.ui.BaseListFragment;
import app.tcc.ui.SectionDividerDecoration;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tcc.android.common.R;

public class GironeFragment extends BaseListFragment<GironeItem> {
    public FeedAdapter adapter;
    public RecyclerView recyclerView;

    @Override
    public final void loadData(boolean refresh) {
        // Only one load is tracked at a time: the previous task is cancelled before its
        // replacement is stored with setTask.
        if (getTask() != null) {
            getTask().cancel(true);
        }
        LoadTask newTask = new LoadTask(this, this, refresh, 3);
        setTask(newTask);
        newTask.execute(new String[0]);
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setupRefreshLayout();
        // A null adapter means this instance has never loaded, so the first pass creates it and
        // calls reload(). Later passes only hand the kept adapter to the new RecyclerView.
        if (this.adapter == null) {
            this.adapter = new FeedAdapter(8);
            this.recyclerView.setAdapter(this.adapter);
            reload();
            return;
        }
        this.recyclerView.setAdapter(this.adapter);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        View rootView = inflater.inflate(2131558457, viewGroup, false);
        this.recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view);
        getActivity();
        this.recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        if (getActivity() != null) {
            this.recyclerView.addItemDecoration(new SectionDividerDecoration(getActivity()));
        }
        this.recyclerView.setVerticalScrollBarEnabled(false);
        return rootView;
    }
}
