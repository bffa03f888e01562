/*
 * Checks a subscription purchase against the Google Play Developer API on a worker thread, then
 * hands both the legacy and the v2 subscription records to PurchaseResultTask through the
 * activity's handler. Credentials come from a JSON asset, scoped to the Android Publisher API. On
 * any failure the task instead posts populateOptions(null, null), so the screen shows the plain
 * options.
 */
package billing.task;

import android.util.Log;

import com.google.api.client.http.javanet.NetHttpTransport;
import com.google.api.client.json.gson.GsonFactory;
import com.google.api.services.androidpublisher.AndroidPublisher;
import com.google.api.services.androidpublisher.AndroidPublisherScopes;
import com.google.api.services.androidpublisher.model.SubscriptionPurchase;
import com.google.api.services.androidpublisher.model.SubscriptionPurchaseV2;
import com.google.auth.http.HttpCredentialsAdapter;
import com.google.auth.oauth2.GoogleCredentials;
import com.tcc.android.common.R;
import com.tcc.android.common.premium.PremiumListActivity;

import java.io.IOException;
import java.io.InputStream;

/**
 * Premium purchase check (on a worker thread): reads the subscription of the purchase token from
 * the Google Play Developer API and posts the result to the premium screen through
 * PurchaseResultTask (on its handler).
 */
public final class PurchaseCheckTask implements Runnable {

    /**
     * Generic holders: owner is the PremiumListActivity, firstArg the product id and secondArg the
     * purchase token, all cast back in run.
     */
    public Object owner;
    public Object firstArg;
    public Object secondArg;

    public PurchaseCheckTask(PremiumListActivity owner, String productId, String token) {
        this.owner = owner;
        this.firstArg = productId;
        this.secondArg = token;
    }

    @Override
    public void run() {
                // Queries both subscription endpoints and posts the results back to the activity.
                String purchaseToken = (String) this.secondArg;
                PremiumListActivity activity = (PremiumListActivity) owner;

                try {
                    // The asset must hold credentials that GoogleCredentials.fromStream can read.
                    InputStream inputStream = activity.getAssets().open("google-apis.json");

                    GoogleCredentials credentials = GoogleCredentials.fromStream(inputStream).createScoped(AndroidPublisherScopes.ANDROIDPUBLISHER);
                    NetHttpTransport transport = new NetHttpTransport();
                    HttpCredentialsAdapter credentialsAdapter = new HttpCredentialsAdapter(credentials);
                    AndroidPublisher publisher = new AndroidPublisher.Builder(transport, GsonFactory.getDefaultInstance(), credentialsAdapter)
                            .setApplicationName(activity.getResources().getString(
                                    R.string.application_name
                            ))
                            .build();
                    String productPackage = activity.getResources().getString(R.string.prod_package);
                    // execute does blocking network I/O, so run must stay off the main thread.
                    // This record is keyed by package, product id and token, and its price is what
                    // the result screen shows.
                    SubscriptionPurchase subscription =
                            publisher.purchases().subscriptions().get(
                                    productPackage,
                                    (String) firstArg,
                                    purchaseToken
                            ).execute();
                    String packagey = activity.getResources().getString(R.string.prod_package);
                    // The v2 record is keyed by package and token only; it supplies the line
                    // items, offer, latest order id and state.
                    SubscriptionPurchaseV2 subscriptionV2 =
                            publisher.purchases().subscriptionsv2().get(
                                    packagey,
                                    purchaseToken
                            ).execute();

                    PurchaseResultTask resultTask = new PurchaseResultTask(activity, subscriptionV2, subscription);
                    // Both records are posted together, so if either request fails neither record
                    // is shown.
                    activity.handler.post(resultTask);
                } catch (IOException | RuntimeException e) {
                    // Also runtime failures, so the screen never stays on the progress bar: the
                    // options are shown again without the subscription details.
                    Log.e("APP BILLING", "Errore richiesta acquisti attivi [" + e.getMessage() + "]");
                    activity.handler.post(() -> activity.populateOptions(null, null));
                }
                return;
    }
}
