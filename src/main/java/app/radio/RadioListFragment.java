/*
 * Day schedule fragment that lists programs in a RecyclerView. On first creation,
 * onActivityCreated builds a FeedAdapter with this fragment as its click listener and loads data.
 * loadData runs a LoadTask that replaces any task in flight. Tapping a program opens
 * ProgrammaActivity with its details as extras, and the options menu entry opens the subscriptions
 * screen.
 */
package app.radio;

import app.model.ListItem;
import app.live.FeedAdapter;
import app.live.LoadTask;
import app.tcc.ui.BaseListFragment;
import app.tcc.ui.OnItemClickListener;
import app.tcc.ui.SectionDividerDecoration;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tcc.android.common.R;
import com.tcc.android.common.radio.ProgrammaActivity;
import com.tcc.android.common.subscriptions.SubscriptionsActivity;

import java.util.List;

public class RadioListFragment extends BaseListFragment<List<ProgramItem>> implements OnItemClickListener {
    public FeedAdapter adapter;
    public int offset = 0;
    public RecyclerView recyclerView;

    @Override
    public final void loadData(boolean z) {
        if (getTask() != null) {
            // Cancelling first keeps at most one LoadTask tracked; setTask comes before execute so
            // the new task is visible as soon as it starts.
            getTask().cancel(true);
        }
        LoadTask loadTask = new LoadTask(this, this, z, 1);
        setTask(loadTask);
        loadTask.execute(new String[0]);
    }

    @Override
    public final void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        setupRefreshLayout();
        FeedAdapter feedAdapter = this.adapter;
        // Only the first creation builds the adapter and loads; a recreated view reuses the
        // existing adapter and its items.
        if (feedAdapter == null) {
            this.adapter = new FeedAdapter(5);
            // Set before attaching so that clicks on the first bound rows already reach
            // onItemClick.
            this.adapter.listener = this;
            this.recyclerView.setAdapter(this.adapter);
            reload();
            return;
        }
        this.recyclerView.setAdapter(feedAdapter);
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View inflate = layoutInflater.inflate(2131558457, viewGroup, false);
        this.recyclerView = (RecyclerView) inflate.findViewById(R.id.recycler_view);
        this.recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        this.recyclerView.addItemDecoration(new SectionDividerDecoration(getActivity()));
        return inflate;
    }

    @Override
    public final void onItemClick(int i, View view) {
        FeedAdapter feedAdapter = this.adapter;
        if (feedAdapter != null) {
            ListItem item = feedAdapter.getItem(i);
            // Rows that are not ProgramItem instances are ignored.
            if (item instanceof ProgramItem) {
                ProgramItem programItem = (ProgramItem) item;
                Intent intent = new Intent(getActivity(), ProgrammaActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // TabPagerAdapter reads "ida", "description", "long_description" and "thumb" back
                // from this intent for every program page; title and podcast travel with them.
                intent.putExtra("ida", programItem.id);
                intent.putExtra("title", programItem.title);
                intent.putExtra("description", programItem.description);
                intent.putExtra("long_description", programItem.longDescription);
                intent.putExtra("thumb", programItem.thumb);
                intent.putExtra("podcast", programItem.podcast);
                startActivity(intent);
            }
        }
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() == 2131362241) {
            Intent intent = new Intent(getActivity(), SubscriptionsActivity.class);
            intent.putExtra("attuale", 4);
            startActivity(intent);
        }
        // The superclass call runs whether or not the subscriptions item matched, so the returned
        // value is the parent's result.
        return super.onOptionsItemSelected(menuItem);
    }
}
