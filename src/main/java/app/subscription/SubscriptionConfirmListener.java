/*
 * Confirm handler for the type chooser: it splits the category's types into those to subscribe and
 * to unsubscribe by the checked indexes and starts an update-mode SubscriptionAsyncTask.
 */
package app.subscription;

import android.content.DialogInterface;
import android.text.TextUtils;

import java.util.ArrayList;

public final class SubscriptionConfirmListener implements DialogInterface.OnClickListener
{
    public final SubscriptionsFragment fragment;
    public final int position;
    public final ArrayList selection;
    public final NotificationCategory subscriptionItem;

    public SubscriptionConfirmListener(SubscriptionsFragment fragment, final NotificationCategory subscriptionItem, final ArrayList selection, final int position) {
        this.fragment = fragment;
        this.subscriptionItem = subscriptionItem;
        this.selection = selection;
        this.position = position;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        ArrayList subscribe = new ArrayList();
        ArrayList unsubscribe = new ArrayList();
        NotificationCategory category = this.subscriptionItem;

        // index follows the position in getTypeNames, matching the dialog's checked indexes. With
        // types "news_a,sport_b", names [news, sport] and selection [1], sport_b is subscribed and
        // news_a unsubscribed; a type matching no name, or only unchecked ones, goes to
        // unsubscribe.
        for (String type : category.types.split(",")) {
            String[] typeNames = category.getTypeNames();
            boolean matched = false;
            int index = 0;

            for (String typeName : typeNames) {
                if (type.startsWith(typeName)) {
                    if (this.selection.contains(index)) {
                        subscribe.add(type);
                        matched = true;
                    }
                }
                ++index;
            }

            if (!matched) {
                unsubscribe.add(type);
            }
        }

        String[] changes = new String[]{TextUtils.join(",", subscribe), TextUtils.join(",", unsubscribe)};
        SubscriptionsFragment host = this.fragment;
        // While a task runs, the choice is dropped without feedback.
        if (!host.isTaskRunning()) {
            SubscriptionAsyncTask task = new SubscriptionAsyncTask(host, host, changes, this.position);
            host.setTask(task);
            task.execute(new String[0]);
        }

    }
}
