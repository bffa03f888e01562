package app.tcc.ui;

import android.app.Activity;

import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.ads.AdSettings;
import app.ads.AdPlacement;

import com.tcc.android.common.R;
import com.tcc.android.common.TCCActionBarActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Base of the list screens: loads its content with one task at a time and shows pull-to-refresh.
 */
public abstract class BaseListFragment<T> extends Fragment {

    public boolean loaded = false;
    public boolean viewCreated = false;

    private FragmentAsyncTask task;
    private SwipeRefreshLayout refreshLayout;

    public void loadData(boolean refresh) {
    }

    public void reload() {
        loadData(true);
    }

    public FragmentAsyncTask getTask() {
        return task;
    }

    public void setTask(FragmentAsyncTask task) {
        this.task = task;
    }

    public boolean isTaskRunning() {
        return task != null && task.running;
    }

    public void setupRefreshLayout() {
        viewCreated = true;
        if (getView() == null)
            return;
        refreshLayout = getView().findViewById(R.id.swipe_refresh);
        if (refreshLayout != null) {
            refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    loadData(true);
                }
            });
        }
    }

    public void stopRefreshing(boolean refreshing) {
        if (refreshLayout != null)
            refreshLayout.setRefreshing(refreshing);
    }

    /**
     * Puts an ad row at each position that a zone of the config lists for this page, within the
     * feed range [from, to) of the items just loaded; lead counts the rows before the first feed
     * item.
     */
    public void insertAds(List items, AdSettings cfg, String page, int from, int to, int lead, String url) {
        Activity activity = getActivity();
        Map targeting = activity instanceof TCCActionBarActivity && ((TCCActionBarActivity) activity).adParams != null
                ? ((TCCActionBarActivity) activity).adParams : new HashMap();
        for (Map.Entry<String, app.ads.ZoneConfig> zone : cfg.zonesByName.entrySet()) {
            List<Integer> positions = zone.getValue().getPositions(page);
            if (positions == null)
                continue;
            List<Integer> sorted = new ArrayList<>(positions);
            Collections.sort(sorted);
            for (Integer position : sorted) {
                int index = position - from + lead;
                if (position < from || position >= to || index > items.size())
                    continue;
                AdPlacement placement = new AdPlacement(cfg, zone.getKey(), page, url, targeting);
                // a list row loads its ad as soon as it is bound
                placement.enabled = true;
                if (placement.available)
                    items.add(index, placement);
            }
        }
    }
}
