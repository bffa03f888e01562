/*
 * Base screen that lists notification categories in a RecyclerView and lets the user choose which
 * types of each to receive. loadData starts a list-mode SubscriptionAsyncTask that fills items and
 * replaces the adapter; tapping a category opens a multi-choice dialog whose confirm button starts
 * an update-mode task through SubscriptionConfirmListener. Subclasses supply the category type
 * sent to the server and the labels for the type names. items, adapter and recyclerView are shared
 * with SubscriptionAsyncTask, which reads and replaces them.
 */
package app.subscription;

import app.live.FeedAdapter;
import app.model.ListItem;
import app.tcc.ui.BaseListFragment;
import app.tcc.ui.OnItemClickListener;
import app.tcc.ui.SectionDividerDecoration;

import android.app.AlertDialog;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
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

public abstract class SubscriptionsFragment extends BaseListFragment<ArrayList<ListItem>> implements OnItemClickListener
{
    public FeedAdapter adapter;
    public ArrayList items;
    public RecyclerView recyclerView;

    @Override
    public final void loadData(final boolean b) {
        // The previous task is cancelled before the new one is stored, so only the newest load is
        // tracked.
        if (this.getTask() != null) {
            this.getTask().cancel(true);
        }
        final SubscriptionAsyncTask task = new SubscriptionAsyncTask(this, this, b);
        this.setTask(task);
        task.execute(new String[0]);
    }

    @Override
    public final void onActivityCreated(final Bundle bundle) {
        super.onActivityCreated(bundle);
        this.setupRefreshLayout();
        // On first creation an empty adapter is attached and reload is called; when an adapter
        // already exists it is only reattached to the new RecyclerView.
        if (this.adapter == null) {
            this.adapter = new FeedAdapter(6);
            this.recyclerView.setAdapter(this.adapter);
            this.reload();
            return;
        }
        this.recyclerView.setAdapter(this.adapter);
    }

    @Override
    public final void onCreateOptionsMenu(final Menu menu, final MenuInflater menuInflater) {
        super.onCreateOptionsMenu(menu, menuInflater);
        menuInflater.inflate(2131689479, menu);
    }

    @Override
    public final View onCreateView(final LayoutInflater layoutInflater, final ViewGroup viewGroup, final Bundle bundle) {
        final View inflate = layoutInflater.inflate(2131558457, viewGroup, false);
        (this.recyclerView = (RecyclerView)inflate.findViewById(R.id.recycler_view)).setLayoutManager(new LinearLayoutManager(this.getActivity()));
        // The divider decoration needs an activity, so it is skipped when none is attached.
        if (this.getActivity() != null) {
            this.recyclerView.addItemDecoration(new SectionDividerDecoration(this.getActivity()));
        }
        this.recyclerView.setVerticalScrollBarEnabled(false);
        return inflate;
    }

    @Override
    public final void onItemClick(final int n, final View view) {
        // Clicks are ignored while any task runs, which keeps one change in progress at a time.
        if (!this.isTaskRunning()) {
            final ListItem item = this.adapter.getItem(n);
            if (item instanceof NotificationCategory) {
                final NotificationManager notificationManager = (NotificationManager) this.getContext().getSystemService(Context.NOTIFICATION_SERVICE);
                // Subscriptions need notifications enabled and no channel switched off
                boolean notificationsAllowed = false;
                if (notificationManager.areNotificationsEnabled()) {
                    notificationsAllowed = true;
                    for (final NotificationChannel notificationChannel : notificationManager.getNotificationChannels()) {
                        if (notificationChannel.getImportance() == NotificationManager.IMPORTANCE_NONE) {
                            notificationsAllowed = false;
                            break;
                        }
                    }
                }
                if (notificationsAllowed) {
                    final NotificationCategory subscriptionItem = (NotificationCategory)item;
                    // Starts with the indexes of type names that selectedTypes entries begin with,
                    // so "sport_b" with names [news, sport] gives [1]; MultiChoiceListener edits
                    // it and the confirm listener reads it.
                    final ArrayList<Integer> list = new ArrayList<Integer>();
                    final String[] split = subscriptionItem.selectedTypes.split(",");
                    for (int length = split.length, i = 0; i < length; ++i) {
                        final String s = split[i];
                        final String[] typeNames = subscriptionItem.getTypeNames();
                        for (int length2 = typeNames.length, j = 0; j < length2; ++j) {
                            if (s.startsWith(typeNames[j])) {
                                list.add(Integer.valueOf(j));
                            }
                        }
                    }
                    final AlertDialog.Builder builder = new AlertDialog.Builder(this.getActivity()).setTitle(this.getResources().getString(2131951893) + " " + subscriptionItem.title);
                    final CharSequence[] itemLabels = this.getItemLabels(subscriptionItem.getTypeNames());
                    final boolean[] checkedItems = new boolean[subscriptionItem.getTypeNames().length];
                    int n2 = 0;
                    for (final String s2 : subscriptionItem.getTypeNames()) {
                        final int typeFlag = subscriptionItem.getTypeFlag(s2);
                        // Boxes are ticked with the same test as hasFlag, so a type whose flag is
                        // 0 always shows ticked.
                        checkedItems[n2] = ((subscriptionItem.flags & typeFlag) == typeFlag);
                        ++n2;
                    }
                    // The negative button's DialogButtonListener(1) does nothing, so cancelling
                    // discards the edits held in list.
                    builder.setMultiChoiceItems(itemLabels, checkedItems, new MultiChoiceListener(list)).setPositiveButton(this.getContext().getResources().getString(2131951727), new SubscriptionConfirmListener(this, subscriptionItem, list, n)).setNegativeButton(this.getContext().getResources().getString(2131951726), new DialogButtonListener(1)).create().show();
                }
                else {
                    // Without notification permission the request dialog opens instead, tagged
                    // TCCSubscriptionsRequest.
                    new SubscriptionsDialogFragment().show(this.getActivity().getSupportFragmentManager(), "TCCSubscriptionsRequest");
                }
            }
        }
    }

    /**
     * Must return one label per type name in the same order, because the checked array is sized
     * from getTypeNames.
     */
    public abstract CharSequence[] getItemLabels(String[] typeNames);

    /**
     * Sent as the type in the categories request; loadCategories parses only radio, rbn, rfv, live
     * and article.
     */
    public abstract String getCategoryType();
}
