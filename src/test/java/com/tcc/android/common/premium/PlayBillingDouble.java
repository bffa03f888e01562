/*
 * Stands in for BillingClient in the premium tests: a test assigns it to the application's
 * billingClient, and its connection calls report CONNECTED and OK at once. Each launchBillingFlow
 * adds its params to flows, and each acknowledgePurchase adds the purchase token to acknowledged.
 * Both answer OK synchronously, so a test can read the lists right after the action that caused
 * them. The remaining overrides throw UnsupportedOperationException, so a call to any of them
 * fails the test.
 */
package com.tcc.android.common.premium;

import android.app.Activity;

import com.android.billingclient.api.*;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The test's own Google Play billing service: answers as a connected client would, records the
 * billing flows launched and acknowledges what it is asked to. It owns no purchase: the purchase
 * query answers an empty list.
 */
class PlayBillingDouble extends BillingClient {

    /**
     * One shared OK result, also handed by the tests to the listeners they call directly.
     */
    static final BillingResult OK = BillingResult.newBuilder().setResponseCode(BillingResponseCode.OK).build();

    /**
     * Both lists grow in call order and are never cleared, so a test sees every call since the
     * double was made.
     */
    final List<BillingFlowParams> flows = new ArrayList<>();
    final List<String> acknowledged = new ArrayList<>();

    @Override public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) { flows.add(params); return OK; }
    /**
     * The listener is called before this method returns, on the caller's thread, so the app's
     * follow-up runs inside the call.
     */
    @Override public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener listener) {
        acknowledged.add(params.getPurchaseToken());
        listener.onAcknowledgePurchaseResponse(OK);
    }
    /**
     * Answers at once with no purchases, whatever the query asks for.
     */
    @Override public void queryPurchasesAsync(QueryPurchasesParams params, PurchasesResponseListener listener) { listener.onQueryPurchasesResponse(OK, Collections.emptyList()); }
    @Override public boolean isReady() { return true; }
    @Override public int getConnectionState() { return ConnectionState.CONNECTED; }
    /**
     * Setup finishes at once with OK; isReady and getConnectionState already report a connection
     * whether or not this was called.
     */
    @Override public void startConnection(BillingClientStateListener listener) { listener.onBillingSetupFinished(OK); }
    @Override public void endConnection() { }

    // not used by the app
    @Override public BillingResult isFeatureSupported(String feature) { throw new UnsupportedOperationException(); }
    @Override public BillingResult showAlternativeBillingOnlyInformationDialog(Activity a, AlternativeBillingOnlyInformationDialogListener l) { throw new UnsupportedOperationException(); }
    @Override public BillingResult showExternalOfferInformationDialog(Activity a, ExternalOfferInformationDialogListener l) { throw new UnsupportedOperationException(); }
    @Override public BillingResult showInAppMessages(Activity a, InAppMessageParams p, InAppMessageResponseListener l) { throw new UnsupportedOperationException(); }
    @Override public void consumeAsync(ConsumeParams p, ConsumeResponseListener l) { throw new UnsupportedOperationException(); }
    @Override public void createAlternativeBillingOnlyReportingDetailsAsync(AlternativeBillingOnlyReportingDetailsListener l) { throw new UnsupportedOperationException(); }
    @Override public void createExternalOfferReportingDetailsAsync(ExternalOfferReportingDetailsListener l) { throw new UnsupportedOperationException(); }
    @Override public void getBillingConfigAsync(GetBillingConfigParams p, BillingConfigResponseListener l) { throw new UnsupportedOperationException(); }
    @Override public void isAlternativeBillingOnlyAvailableAsync(AlternativeBillingOnlyAvailabilityListener l) { throw new UnsupportedOperationException(); }
    @Override public void isExternalOfferAvailableAsync(ExternalOfferAvailabilityListener l) { throw new UnsupportedOperationException(); }
    @Override public void queryProductDetailsAsync(QueryProductDetailsParams p, ProductDetailsResponseListener l) { throw new UnsupportedOperationException(); }
    @Override public void queryPurchaseHistoryAsync(QueryPurchaseHistoryParams p, PurchaseHistoryResponseListener l) { throw new UnsupportedOperationException(); }
    @Override public void queryPurchaseHistoryAsync(String t, PurchaseHistoryResponseListener l) { throw new UnsupportedOperationException(); }
    @Override public void queryPurchasesAsync(String t, PurchasesResponseListener l) { throw new UnsupportedOperationException(); }
    @Override public void querySkuDetailsAsync(SkuDetailsParams p, SkuDetailsResponseListener l) { throw new UnsupportedOperationException(); }
}
