package app.tcc.ui;

import android.util.Log;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.tcc.android.common.TCCApplication;

import java.util.List;

/**
 * Hears the purchases made through the billing flow: a purchased (not pending) premium product is
 * acknowledged, and its acknowledgement turns premium on and keeps it as the application's
 * purchase; one already acknowledged turns premium on at once.
 */
public final class BillingQueryListener implements PurchasesUpdatedListener {
    private static final String TAG = "TCC BILLING";

    public final TCCApplication app;

    public BillingQueryListener(TCCApplication app) {
        this.app = app;
    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK || purchases == null) {
            Log.d(TAG, "Purchase not completed: " + billingResult.getResponseCode() + " " + billingResult.getDebugMessage());
            return;
        }
        for (Purchase purchase : purchases) {
            if (purchase.getPurchaseState() != Purchase.PurchaseState.PURCHASED) {
                continue;
            }
            for (String productId : purchase.getProducts()) {
                if (TCCApplication.premiumProduct.contains(productId)) {
                    if (purchase.isAcknowledged()) {
                        this.app.purchase = purchase;
                        this.app.token = productId;
                        TCCApplication.setPremium(this.app, true);
                    } else {
                        // premium follows the acknowledgement (TaggedHolder.checkPurchase)
                        TCCApplication.acknowledgePurchase(this.app, purchase);
                    }
                    break;
                }
            }
        }
    }
}
