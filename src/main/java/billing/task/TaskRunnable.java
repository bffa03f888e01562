/*
 * Packs many unrelated deferred jobs into one Runnable. The int taskKind chosen at construction
 * selects a branch of run(), and the three Object fields owner, firstArg and secondArg carry that
 * branch's inputs, which the branch casts back to the types it expects. Jobs include notifying
 * connections, posting a callable's result through a Handler, animation and header scrolling,
 * work-runner and constraint bookkeeping, billing result delivery and a subscription lookup. Kind
 * 12 runs two subscription queries and then posts a new instance with kind 13 to the activity's
 * handler; that instance reaches the default branch and fills the activity's views from both
 * responses.
 */
package billing.task;

import viewcompat.AnimatorListenerHolder;
import viewcompat.InsetsAnimationDispatcher;

import android.animation.ValueAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;
import android.view.View;
import android.widget.OverScroller;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.work.impl.WorkDatabase;
import androidx.work.impl.background.systemalarm.ConstraintProxy$BatteryChargingProxy;
import androidx.work.impl.background.systemalarm.ConstraintProxy$BatteryNotLowProxy;
import androidx.work.impl.background.systemalarm.ConstraintProxy$NetworkStateProxy;
import androidx.work.impl.background.systemalarm.ConstraintProxy$StorageNotLowProxy;
import androidx.work.impl.background.systemalarm.ConstraintProxyUpdateReceiver;

import adapters.CredentialsAdapter;
import app.ads.AdManager;
import async.ResultFuture;
import behaviors.HeaderScrollBehavior;
import billing.BillingManager;
import billing.ProductDetail;
import billing.PurchaseQuery;
import client.PublisherClientBuilder;
import components.ComponentStateHelper;
import app.core.TaggedHolder;
import credentials.ServiceCredentials;
import futures.SettableResultFuture;
import app.gapi.ApiVersionCheck;
import publisher.CharSplitStrategy;
import publisher.NestedResource;
import requests.ResultCallable;
import requests.ResultConsumer;
import scheduling.ConstraintScheduler;
import state.NullState;
import transport.LiveBinder;
import app.tcc.ui.BillingQueryListener;
import workers.WorkExecutionListener;
import workers.WorkManagerController;
import workers.WorkRunner;
import workspecs.WorkSpecRecord;

import com.google.android.material.appbar.AppBarLayout;
import com.google.api.services.androidpublisher.AndroidPublisher$Purchases$Subscriptions$Get;
import com.google.api.services.androidpublisher.AndroidPublisher$Purchases$Subscriptionsv2$Get;
import com.google.api.services.androidpublisher.model.OfferDetails;
import com.google.api.services.androidpublisher.model.SubscriptionPurchase;
import com.google.api.services.androidpublisher.model.SubscriptionPurchaseLineItem;
import com.google.api.services.androidpublisher.model.SubscriptionPurchaseV2;
import com.tcc.android.common.R;
import com.tcc.android.common.TCCApplication;
import com.tcc.android.common.premium.PremiumListActivity;

import java.io.IOException;
import java.io.InputStream;
import java.security.GeneralSecurityException;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Currency;
import java.util.Date;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;

public final class TaskRunnable implements Runnable {

    /**
     * Selects the branch of run(). Any value not matched by cases 0 through 12 runs the default
     * branch, which expects two subscription responses and an activity in its slots.
     */
    public final int taskKind;

    /**
     * Untyped slots whose meaning depends on taskKind. Each branch casts them, so a value of the
     * wrong type ends in a ClassCastException only when run() executes, not at construction.
     */
    public Object owner;
    public Object firstArg;
    public Object secondArg;

    /**
     * All three slots start null. The fields are public, so a caller can assign them after
     * construction and before the task runs.
     */
    public TaskRunnable(int aTaskKind) {
        taskKind = aTaskKind;
    }

    /**
     * Builds the kind 2 job: the view goes to firstArg, the ad manager to secondArg and the
     * animator to owner.
     */
    public TaskRunnable(View v, AnimatorListenerHolder listener, AdManager adManager, ValueAnimator animator) {
        taskKind = 2;
        this.firstArg = v;
        this.secondArg = adManager;
        this.owner = animator;
    }

    /**
     * Mind the order: the trailing String lands in firstArg, after owner and secondArg.
     */
    public TaskRunnable(int aTaskKind, Object owner, Object secondArg, String firstArg) {
        taskKind = aTaskKind;
        this.owner = owner;
        this.secondArg = secondArg;
        this.firstArg = firstArg;
    }

    /**
     * Kind 12 uses this form to post kind 13, with owner the activity, firstArg the v2 response
     * and secondArg the v1 response.
     */
    public TaskRunnable(Object owner, Object firstArg, Object secondArg, int aTaskKind) {
        taskKind = aTaskKind;
        this.owner = owner;
        this.firstArg = firstArg;
        this.secondArg = secondArg;
    }

    /**
     * Same three slots as the other constructors, but firstArg comes first and owner third.
     */
    public TaskRunnable(Object firstArg, Object secondArg, Object owner, boolean z, int aTaskKind) {
        taskKind = aTaskKind;
        this.firstArg = firstArg;
        this.secondArg = secondArg;
        this.owner = owner;
    }

    // Each task kind runs a different deferred job on the stored arguments.
    @Override
    public void run() {
        switch (taskKind) {
            case 0: {
                // Kind 0: firstArg is an id string and secondArg a Bundle, both forwarded
                // unchanged to every connection.
                ServiceConnectionHandler serviceConnectionHandler = (ServiceConnectionHandler) owner;
                String str = (String) firstArg;
                Bundle bundle = (Bundle) secondArg;
                ClientConnectionRegistry clientConnectionRegistry = serviceConnectionHandler.registry;
                // Walks every key of the registry's connections map and notifies the connection
                // stored under it; an empty map sends nothing.
                for (IBinder iBinder : clientConnectionRegistry.connections.keySet()) {
                    ClientConnection connection = clientConnectionRegistry.connections.get(iBinder);
                    serviceConnectionHandler.notifyChildrenChanged(connection, str, bundle);
                }
                return;
            }
            case 1: {
                // The callable runs on whatever thread runs this task. If it throws, the result
                // stays null, and the consumer is still posted to the handler, so it hears back in
                // both cases.
                Object result = null;
                try {
                    result = ((ResultCallable) firstArg).call();
                } catch (Exception ignored) {
                }
                ((Handler) this.owner).post(new ElementListenerSquadra((ResultConsumer) this.secondArg, result, false, 7));
                return;
            }
            case 2: {
                // The insets dispatch runs before the animator is started.
                InsetsAnimationDispatcher.dispatchStart((View) firstArg, (AdManager) secondArg);
                ((ValueAnimator) owner).start();
                return;
            }
            case 3: {
                // Defaults to true, so if the future fails or the wait is interrupted the listener
                // is still called, and with true.
                boolean z = true;
                try {
                    z = ((Boolean) ((SettableResultFuture) owner).get()).booleanValue();
                } catch (InterruptedException | ExecutionException e) {
                }
                ((WorkExecutionListener) secondArg).onExecuted((String) firstArg, z);
                return;
            }
            case 4: {
                SettableResultFuture future = (SettableResultFuture) secondArg;
                WorkRunner workRunner = (WorkRunner) owner;
                // Blocks until the future in firstArg completes; only then is the worker started
                // and its future chained into the settable one. Any throwable, from the wait or
                // from startWork, goes to setException instead of escaping run().
                try {
                    ((ResultFuture) firstArg).get();
                    androidx.work.n.c().a(WorkRunner.TAG, "Starting work for " + workRunner.workSpec.workerClassName);
                    workRunner.innerFuture = workRunner.worker.startWork();
                    future.setFuture(workRunner.innerFuture);
                    return;
                } catch (Throwable th) {
                    future.setException(th);
                    return;
                }
            }
            case 5: {
                String str = (String) firstArg;
                WorkRunner workRunner = (WorkRunner) owner;
                try {
                    // Blocks on the worker's future. A null result, a cancellation or an exception
                    // leaves workRunner.result unset, while the finally block calls onWorkFinished
                    // on every path, including each early return.
                    androidx.work.m_2 result = (androidx.work.m_2) ((SettableResultFuture) secondArg).get();
                    if (result == null) {
                        androidx.work.n.c().b(WorkRunner.TAG, workRunner.workSpec.workerClassName + " returned a null result. Treating it as a failure.");
                        return;
                    }
                    androidx.work.n.c().a(WorkRunner.TAG, String.format("%s returned a %s result.", workRunner.workSpec.workerClassName, result));
                    workRunner.result = result;
                    return;
                } catch (CancellationException e) {
                    androidx.work.n.c().d(WorkRunner.TAG, str + " was cancelled", e);
                    return;
                } catch (InterruptedException | ExecutionException e) {
                    androidx.work.n.c().b(WorkRunner.TAG, str + " failed because it threw an exception/error", e);
                    return;
                } finally {
                    workRunner.onWorkFinished();
                }
            }
            case 6: {
                BroadcastReceiver.PendingResult pendingResult = (BroadcastReceiver.PendingResult) owner;
                Context context = (Context) secondArg;
                Intent intent = (Intent) firstArg;
                try {
                    // Each extra defaults to false when absent, so an intent with none of these
                    // keys disables all four proxy components.
                    boolean booleanExtra = intent.getBooleanExtra("KEY_BATTERY_NOT_LOW_PROXY_ENABLED", false);
                    boolean booleanExtra2 = intent.getBooleanExtra("KEY_BATTERY_CHARGING_PROXY_ENABLED", false);
                    boolean booleanExtra3 = intent.getBooleanExtra("KEY_STORAGE_NOT_LOW_PROXY_ENABLED", false);
                    boolean booleanExtra4 = intent.getBooleanExtra("KEY_NETWORK_STATE_PROXY_ENABLED", false);
                    androidx.work.n.c().a(ConstraintProxyUpdateReceiver.a, "Updating proxies: BatteryNotLowProxy enabled (" + booleanExtra + "), BatteryChargingProxy enabled (" + booleanExtra2 + "), StorageNotLowProxy (" + booleanExtra3 + "), NetworkStateProxy enabled (" + booleanExtra4 + ")");
                    ComponentStateHelper.setComponentEnabled(context, ConstraintProxy$BatteryNotLowProxy.class, booleanExtra);
                    ComponentStateHelper.setComponentEnabled(context, ConstraintProxy$BatteryChargingProxy.class, booleanExtra2);
                    ComponentStateHelper.setComponentEnabled(context, ConstraintProxy$StorageNotLowProxy.class, booleanExtra3);
                    ComponentStateHelper.setComponentEnabled(context, ConstraintProxy$NetworkStateProxy.class, booleanExtra4);
                    return;
                } finally {
                    // Finishing the pending result in finally releases the broadcast even if
                    // enabling a component throws.
                    pendingResult.finish();
                }
            }
            case 7: {
                CoordinatorLayout coordinatorLayout = (CoordinatorLayout) this.firstArg;
                HeaderScrollBehavior headerBehavior = (HeaderScrollBehavior) this.owner;
                View view = (View) this.secondArg;
                // Stops when the view or the scroller is missing, which also ends the chain of
                // reposts below.
                if (view == null) {
                    return;
                }
                OverScroller overScroller = headerBehavior.scroller;
                if (overScroller == null) {
                    return;
                }
                // While the scroller still moves, its current Y is applied as the header offset
                // and this same runnable is reposted for the next animation frame; the stored
                // fields are reused, so nothing is rebuilt per frame.
                if (overScroller.computeScrollOffset()) {
                    headerBehavior.setHeaderOffset(coordinatorLayout, view, headerBehavior.scroller.getCurrY());
                    view.postOnAnimation(this);
                    return;
                } else {
                    // Once scrolling has ended, the behavior and view are cast to the app bar
                    // types and the settle steps run a single time.
                    AppBarLayout.BaseBehavior baseBehavior = (AppBarLayout.BaseBehavior) headerBehavior;
                    AppBarLayout appBarLayout = (AppBarLayout) view;
                    baseBehavior.G(coordinatorLayout, appBarLayout);
                    if (appBarLayout.k) {
                        appBarLayout.e(appBarLayout.f(AppBarLayout.BaseBehavior.D(coordinatorLayout)));
                        return;
                    }
                    return;
                }
            }
            case 8: {
                // Looks up the spec by the id in firstArg; a missing spec or one without
                // constraints is ignored and nothing is registered.
                WorkSpecRecord workSpec = ((WorkDatabase) this.secondArg).n().getWorkSpec((String) this.firstArg);
                if (workSpec == null || !workSpec.hasConstraints()) {
                    return;
                }
                Object lock = ((ConstraintScheduler) this.owner).lock;
                // The map, the list and the tracker are updated together under the scheduler's
                // lock, so other code holding that lock sees them in step; the tracker is handed
                // the whole list, not just the new spec.
                synchronized (lock) {
                    ((ConstraintScheduler) this.owner).workSpecsById.put((String) this.firstArg, workSpec);
                    ((ConstraintScheduler) this.owner).constrainedWorkSpecs.add(workSpec);
                    ConstraintScheduler scheduler = (ConstraintScheduler) this.owner;
                    scheduler.constraintsTracker.replace(scheduler.constrainedWorkSpecs);
                }
                return;
            }
            // Starts the work whose id is in firstArg on the controller's processor, passing owner
            // as the listener.
            case 9: {
                ((WorkManagerController) this.secondArg).processor.startWork((String) this.firstArg, (ConstraintUpdateListener) this.owner);
                return;
            }
            case 10:
                // Both billing kinds hand their three slots to static BillingManager helpers.
                BillingManager.deliverQueryResult((BillingManager) this.firstArg, (PurchaseQuery) secondArg, (BillingQueryListener) owner);
                return;
            case 11:
                BillingManager.deliverState((BillingManager) this.firstArg, (NullState) secondArg, (TaggedHolder) owner);
                return;
            case 12: {
                // Queries both subscription endpoints and posts the results back to the activity.
                String purchaseToken = (String) this.secondArg;
                PremiumListActivity activity = (PremiumListActivity) owner;

                try {
                    // Credentials come from a bundled asset. Any IOException or
                    // GeneralSecurityException raised in this block skips both requests and
                    // reaches the catch below.
                    InputStream inputStream = activity.getAssets().open("google-apis.json");

                    ServiceCredentials credentials = ServiceCredentials.fromStream(inputStream);
                    LiveBinder transport = LiveBinder.newTransport();
                    CredentialsAdapter credentialsAdapter = new CredentialsAdapter(credentials);
                    PublisherClientBuilder builder = new PublisherClientBuilder(transport, credentialsAdapter);
                    builder.applicationName = activity.getResources().getString(
                            R.string.application_name
                    );
                    // The checked builder is wrapped in separate chains, one for each of the two
                    // requests below.
                    ApiVersionCheck checkedBuilder = new ApiVersionCheck(builder);
                    CharSplitStrategy charSplitStrategy1 = new CharSplitStrategy(checkedBuilder, 4);
                    CharSplitStrategy charSplitStrategy2 = new CharSplitStrategy(charSplitStrategy1, 3);
                    String productPackage = activity.getResources().getString(R.string.prod_package);
                    // The v1 request takes the package name, the product id from firstArg and the
                    // token from secondArg; the v2 request below takes only the package and the
                    // token.
                    SubscriptionPurchase subscription =
                            (SubscriptionPurchase) new AndroidPublisher$Purchases$Subscriptions$Get(
                                    charSplitStrategy2,
                                    productPackage,
                                    (String) firstArg,
                                    purchaseToken
                            ).f();
                    CharSplitStrategy charSplitStrategy3 = new CharSplitStrategy(checkedBuilder, 4);
                    NestedResource resource = new NestedResource(charSplitStrategy3, 3);
                    String packagey = activity.getResources().getString(R.string.prod_package);
                    SubscriptionPurchaseV2 subscriptionV2 =
                            (SubscriptionPurchaseV2) new AndroidPublisher$Purchases$Subscriptionsv2$Get(
                                    resource,
                                    packagey,
                                    purchaseToken
                            ).f();

                    // Both responses go to a kind 13 task posted on the activity's handler, so the
                    // view updates of the default branch run on that handler's thread.
                    TaskRunnable resultTask = new TaskRunnable(activity, subscriptionV2, subscription, 13);
                    activity.handler.post(resultTask);
                } catch (IOException | GeneralSecurityException e) {
                    // On failure only the log line is written and a LiveIdListener wrapping this
                    // task is posted; no kind 13 task is sent.
                    Log.e("APP BILLING", "Errore richiesta acquisti attivi [" + e.getMessage() + "]");
                    activity.handler.post(new LiveIdListener(this, 20));
                }
                return;
            }
            default:
                // Reached for kind 13 posted by kind 12: firstArg holds the v2 response, secondArg
                // the v1 response and owner the activity.
                SubscriptionPurchaseV2 subscriptionV2 = (SubscriptionPurchaseV2) this.firstArg;
                SubscriptionPurchase subscription = (SubscriptionPurchase) this.secondArg;
                PremiumListActivity activity = (PremiumListActivity) this.owner;
                int DEFAULT_FLAG = PremiumListActivity.DEFAULT_FLAG;
                activity.setLoadingVisibility(View.VISIBLE, View.GONE);
                SubscriptionPurchaseLineItem subscriptionPurchaseLineItem;
                // Only the first line item of the v2 response is read; an empty list leaves both
                // the line item and the offer null.
                if(!subscriptionV2.i().isEmpty()){
                    subscriptionPurchaseLineItem = subscriptionV2.i().get(0);
                }else
                    subscriptionPurchaseLineItem = null;

                // With no offer, populateOptions receives two nulls.
                OfferDetails offer = subscriptionPurchaseLineItem != null ? subscriptionPurchaseLineItem.i() : null;
                if(offer != null)
                    activity.populateOptions(offer.h(), offer.i());
                else
                    activity.populateOptions(null, null);

                // The prices card is shown only when the activity has one.
                if (activity.pricesCard != null) {
                    activity.pricesCard.setVisibility(View.VISIBLE);
                }

                TCCApplication app = activity.getTccApplication();
                if (app != null) {
                    // Looks up the details for the first product id in the application's params;
                    // the period text is replaced only by a non-empty title.
                    ProductDetail detail = app.params.get(app.purchase.getProductIds().get(0));
                    String prodTitle = detail.title;
                    if (activity.periodText != null && prodTitle != null && !prodTitle.isEmpty()) {
                        activity.periodText.setText(prodTitle);
                    }
                }

                if (activity.titleText != null) {
                    String period;
                    // The first entry of offer.j() becomes the period, or an empty string when
                    // that list is null or empty.
                    if (offer.j() != null && !offer.j().isEmpty())
                        period = offer.j().get(0);
                    else
                        period = "";
                    StringBuilder durationBuilder = new StringBuilder().append(" (");
                    String duration = "";
                    String description = activity.getResources().getString(R.string.purchase_active_duration_description);
                    // Three-character period code: the middle character is the count, the last one the unit.
                    if (!period.isEmpty() && period.length() == 3) {
                        Integer n = Integer.valueOf(period.substring(1, period.length() - 1));
                        String intervalCode = period.substring(period.length() - 1, period.length());
                        if (intervalCode.equals("y") || intervalCode.equals("Y")) {
                            duration = (n == 1) ? activity.getResources().getStringArray(R.array.integer_years)[2] : (n + " " + activity.getResources().getStringArray(R.array.integer_years)[1]);
                        } else if (intervalCode.equals("m") || intervalCode.equals("M")) {
                            duration = (n == 1) ? activity.getResources().getStringArray(R.array.integer_months)[2] : (n + " " + activity.getResources().getStringArray(R.array.integer_months)[1]);
                        } else if (intervalCode.equals("w") || intervalCode.equals("W")) {
                            duration = (n == 1) ? activity.getResources().getStringArray(R.array.integer_weeks)[2] : (n + " " + activity.getResources().getStringArray(R.array.integer_weeks)[1]);
                        } else if (intervalCode.equals("d") || intervalCode.equals("D")) {
                            duration = (n == 1) ? activity.getResources().getStringArray(R.array.integer_days)[2] : (n + " " + activity.getResources().getStringArray(R.array.integer_days)[1]);
                        }
                        if(duration.isEmpty())
                            duration = period;
                        else
                            duration = duration.toLowerCase();
                    }
                    // description serves as a format string with duration as its one argument, and
                    // the result is wrapped in parentheses after the price.
                    durationBuilder.append(String.format(description, duration));
                    durationBuilder.append(")");
                    // Price text: subscription.h() divided by 1,000,000 and shown with two
                    // decimals, so 4990000 becomes 4.99 with the default locale's separator,
                    // followed by the symbol of the currency whose code is subscription.i().
                    activity.titleText.setText(new StringBuilder()
                            .append(new DecimalFormat("#0.00").format(subscription.h() / 1000000f))
                            .append(" ").append(Currency.getInstance(subscription.i()).getSymbol())
                            .toString() + durationBuilder);
                }
                if (activity.priceText != null) {

                    String dateStr = subscriptionPurchaseLineItem.h();
                    try {
                        // A trailing Z is rewritten to +0000 because the Z pattern letter parses
                        // numeric offsets, not a literal Z. The pattern also requires
                        // milliseconds; if parsing fails the error is logged and the unformatted
                        // string is shown.
                        Date date = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ")
                                .parse(dateStr.replaceAll("Z$", "+0000"));
                        SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy HH:mm");
                        dateStr = format.format(date);
                    } catch (Exception ex) {
                        Log.e("APP BILLING", "Errore data: " + ex.getLocalizedMessage());
                    }
                    activity.priceText.setText(dateStr);
                }

                // Placeholder shown when subscriptionV2.h() is empty.
                String publicProjection = "NON DISPONIBILE";

                if(!subscriptionV2.h().isEmpty()){
                    String dateStr = subscriptionV2.h();
                    // Keeps everything before the first pair of dots, so abc..xyz gives abc; a
                    // value with no such pair is kept whole.
                    publicProjection = dateStr.split("\\.{2}")[0];
                }

                String renewing;
                // Only the exact state SUBSCRIPTION_STATE_ACTIVE counts as renewing; a null or any
                // other state selects the unrenewing text.
                if (subscriptionV2.j() != null && subscriptionV2.j().equals("SUBSCRIPTION_STATE_ACTIVE")) {
                    renewing = activity.getResources().getString(R.string.purchase_state_active_renewing);
                } else {
                    renewing = activity.getResources().getString(R.string.purchase_state_active_unrenewing);
                }
                if (activity.discountText != null) {
                    activity.discountText.setText(publicProjection);
                }
                if (activity.trialText != null) {
                    activity.trialText.setText(renewing.toUpperCase());
                }
                if (activity.buyButton != null) {
                    // The button branch is picked by comparing the chosen text with the resource
                    // strings: renewing shows the manage button and savings text, unrenewing hides
                    // both.
                    if (renewing.equals(activity.getResources().getString(R.string.purchase_state_active_renewing))) {
                        activity.buyButton.setText(activity.getResources().getString(R.string.purchase_state_active_renewing_button).toUpperCase());
                        activity.manageButton.setVisibility(View.VISIBLE);
                        activity.savingsText.setVisibility(View.VISIBLE);
                    } else if (renewing.equals(activity.getResources().getString(R.string.purchase_state_active_unrenewing))) {
                        activity.buyButton.setText(activity.getResources().getString(R.string.purchase_action_view));
                        activity.manageButton.setVisibility(View.GONE);
                        activity.savingsText.setVisibility(View.GONE);
                    } else {
                        activity.buyButton.setText(activity.getResources().getString(R.string.purchase_action_subscribe));
                        activity.savingsText.setVisibility(View.GONE);
                    }
                }
                return;
        }
    }
}
