package app.tcc.ui;

import android.util.Log;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;
import com.tcc.android.common.TCCApplication;
import com.tcc.android.common.premium.PremiumListActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Billing set-up and purchase check of the premium subscription. Once the Play Billing service is
 * connected, the product details of {@link TCCApplication#premiumProduct} are read into
 * {@code app.extraParams} (product id -> ProductDetails), then the owned subscriptions are queried:
 * premium holds only while Google Play reports a purchased premium product.
 */
public final class BillingSetupListener implements BillingClientStateListener, ProductDetailsResponseListener, PurchasesResponseListener {
    private static final String TAG = "TCC BILLING";

    public final TCCApplication app;

    public BillingSetupListener(TCCApplication app) {
        this.app = app;
    }

    @Override
    public void onBillingSetupFinished(BillingResult billingResult) {
        if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
            Log.w(TAG, "Setup failed: " + billingResult.getDebugMessage());
            return;
        }
        List<QueryProductDetailsParams.Product> products = new ArrayList<QueryProductDetailsParams.Product>();
        for (Object productId : TCCApplication.premiumProduct) {
            products.add(QueryProductDetailsParams.Product.newBuilder().setProductId((String) productId).setProductType(BillingClient.ProductType.SUBS).build());
        }
        this.app.billingClient.queryProductDetailsAsync(QueryProductDetailsParams.newBuilder().setProductList(products).build(), this);
    }

    @Override
    public void onBillingServiceDisconnected() {
        Log.w(TAG, "Billing service disconnected");
    }

    @Override
    public void onProductDetailsResponse(BillingResult billingResult, List<ProductDetails> productDetailsList) {
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && productDetailsList != null) {
            for (ProductDetails productDetails : productDetailsList) {
                this.app.extraParams.put(productDetails.getProductId(), productDetails);
            }
        } else {
            Log.w(TAG, "Product details not available: " + billingResult.getDebugMessage());
        }
        // Purchases are read after the products, so the premium screen refreshed by setPremium
        // finds both.
        this.app.billingClient.queryPurchasesAsync(QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.SUBS).build(), this);
    }

    @Override
    public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> purchases) {
        if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
            // No answer from Google Play: the stored premium state is left as it is, and an open
            // premium screen ends its restore instead of waiting for an answer.
            Log.w(TAG, "Purchase query failed: " + billingResult.getDebugMessage());
            if (this.app.currentActivity instanceof PremiumListActivity) {
                ((PremiumListActivity) this.app.currentActivity).refreshPurchaseState();
            }
            return;
        }
        Purchase premiumPurchase = null;
        String premiumProductId = null;
        for (Purchase purchase : purchases) {
            if (purchase.getPurchaseState() != Purchase.PurchaseState.PURCHASED) {
                continue;
            }
            for (String productId : purchase.getProducts()) {
                if (TCCApplication.premiumProduct.contains(productId)) {
                    premiumPurchase = purchase;
                    premiumProductId = productId;
                }
            }
        }
        this.app.purchase = premiumPurchase;
        this.app.token = premiumProductId;
        if (premiumPurchase != null) {
            TCCApplication.acknowledgePurchase(this.app, premiumPurchase);
        }
        TCCApplication.setPremium(this.app, premiumPurchase != null);
    }
}
