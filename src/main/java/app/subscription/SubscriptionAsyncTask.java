/*
 * Background job for the subscriptions screen with two modes. In "list" mode it fetches the
 * current subscriptions and the categories of the host's type, and onPostExecute installs a new
 * FeedAdapter on the host. Otherwise it sends subscribe and unsubscribe requests for one category,
 * then updates that category's selected types and loading flag. Any failure, missing activity or
 * empty stored id ends doInBackground with null.
 */
package app.subscription;

import app.live.FeedAdapter;
import app.push.ActionBinder;
import app.tcc.ui.BaseListFragment;
import app.tcc.ui.FragmentAsyncTask;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;

public final class SubscriptionAsyncTask extends FragmentAsyncTask
{
    /**
     * changes[0] holds the comma-joined types to subscribe and changes[1] those to unsubscribe, as
     * built by SubscriptionConfirmListener.
     */
    public String[] changes;
    public final SubscriptionsFragment host;
    public NotificationCategory item;
    public final String mode;
    public final boolean showProgress;

    public SubscriptionAsyncTask(final SubscriptionsFragment host, final SubscriptionsFragment fragment, final boolean showProgress) {
        super(fragment);
        this.host = host;
        this.mode = "list";
        this.showProgress = showProgress;
    }

    /**
     * n indexes host.items and the category is taken here, so items must already be loaded.
     */
    public SubscriptionAsyncTask(final SubscriptionsFragment host, final Fragment fragment, final String[] changes, final int n) {
        super(fragment);
        this.host = host;
        this.mode = "";
        this.changes = changes;
        this.item = (NotificationCategory)host.items.get(n);
        this.showProgress = false;
    }

    @Override
    public final Object doInBackground(final Object[] array) {
        final String mode = this.mode;
        final SubscriptionsFragment host = this.host;
        final String[] changes = this.changes;
        try {
            FragmentActivity activity;
            // Without an attached fragment there is no activity, and the task ends with null.
            if (this.isFragmentAttached()) {
                activity = this.getFragment().getActivity();
            }
            else {
                activity = null;
            }
            if (activity != null) {
                ActionBinder.prepare(activity);
                final String hostPrefix = host.getResources().getString(
                        2131952124);
                final String registrationId = activity.getSharedPreferences(
                        "tccShareGCMName", Context.MODE_PRIVATE).getString(
                        "tccShareGCMId", "");
                // With no stored id under tccShareGCMId nothing is requested and null is returned.
                if (!registrationId.isEmpty()) {
                    if (mode.equals("list")) {
                        final ArrayList subscriptions = ActionBinder.fetchSubscriptions(activity, hostPrefix, registrationId);
                        final CategoriesLoaderTask categoriesLoaderTask = new CategoriesLoaderTask(this, hostPrefix, subscriptions, host.getCategoryType());
                        return categoriesLoaderTask.loadCategories();
                    }
                    boolean b;
                    // An empty subscribe list counts as success and skips its request, as does an
                    // empty unsubscribe list. Subscribe runs first, so a failed unsubscribe
                    // follows a subscribe already sent.
                    if (!changes[0].isEmpty()) {
                        b = ActionBinder.updateSubscription(activity, hostPrefix, "subscribe", registrationId, changes[0]);
                    }
                    else {
                        b = true;
                    }
                    if (!b) {
                        throw new Exception(
                                "Error on subscription push notification");
                    }
                    if (!changes[1].isEmpty() && !ActionBinder.updateSubscription(activity, hostPrefix, "unsubscribe", registrationId, changes[1])) {
                        throw new Exception(
                                "Error on subscription push notification");
                    }
                    // selectedTypes becomes only the subscribed types, which recomputes flags; the
                    // empty list returned only tells success apart from the null failure result.
                    this.item.setSelectedTypes(changes[0]);
                    return new ArrayList();
                }
            }
        }
        catch (Exception ex) {}
        return null;
    }

    @Override
    public final void onPostExecute(final Object o) {
        final ArrayList list = (ArrayList)o;
        super.onPostExecute(list);
        final SubscriptionsFragment host = this.host;
        if (this.mode.equals("list")) {
            // On failure the error text is shown only while attached, since a detached fragment
            // has no resources.
            if (!this.isFragmentAttached() || list == null) {
                // A fragment detached meanwhile has no resources for the error text.
                if (this.isFragmentAttached())
                    host.adapter.showError(host.getResources().getString(2131951735));
                return;
            }
            host.adapter.hideLoading();
            // A fresh FeedAdapter replaces the old one, so its loading state is not carried over,
            // and the fragment becomes its click listener.
            host.items = list;
            host.adapter = new FeedAdapter(list, 6);
            host.adapter.listener = (SubscriptionsFragment)this.getFragment();
            host.recyclerView.setAdapter(host.adapter);
        }
        else {
            // The category leaves its loading state whether or not the requests succeeded; the
            // refresh redraws it with the new flags, or the old ones after a failure.
            this.item.loading = false;
            host.adapter.notifyDataSetChanged();
        }
    }

    @Override
    public final void onPreExecute() {
        super.running = true;
        final SubscriptionsFragment host = this.host;
        // Update mode with items loaded marks only the chosen category as loading; otherwise, when
        // showProgress is set, the list is cleared, stopRefreshing(false) is called and a loading
        // message is shown.
        if (host.items != null && !this.mode.equals("list")) {
            this.item.loading = true;
            host.adapter.notifyDataSetChanged();
        }
        else if (this.showProgress) {
            host.adapter.clear();
            final BaseListFragment listFragment = (BaseListFragment)this.getFragment();
            if (listFragment != null) {
                listFragment.stopRefreshing(false);
            }
            host.adapter.showLoading(host.getResources().getString(2131951876));
        }
    }
}
