/*
 * Fills the premium screen with the active subscription. The v2 record supplies the plan, offer
 * tags, expiry, latest order id and renewal state, and the legacy record supplies the price. It
 * runs on the activity's handler after PurchaseCheckTask: it first rebuilds the options with
 * populateOptions, then writes each text view that is present.
 */
package billing.task;

import android.util.Log;
import android.view.View;

import com.android.billingclient.api.ProductDetails;
import com.google.api.services.androidpublisher.model.OfferDetails;
import com.google.api.services.androidpublisher.model.SubscriptionPurchase;
import com.google.api.services.androidpublisher.model.SubscriptionPurchaseLineItem;
import com.google.api.services.androidpublisher.model.SubscriptionPurchaseV2;
import com.tcc.android.common.R;
import com.tcc.android.common.TCCApplication;
import com.tcc.android.common.premium.PremiumListActivity;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Currency;
import java.util.Date;

/**
 * Shows the active subscription found by PurchaseCheckTask on the premium screen (on its handler).
 */
public final class PurchaseResultTask implements Runnable {

    /**
     * owner is the activity, firstArg the v2 record and secondArg the legacy record.
     */
    public Object owner;
    public Object firstArg;
    public Object secondArg;

    public PurchaseResultTask(PremiumListActivity owner, SubscriptionPurchaseV2 firstArg, SubscriptionPurchase secondArg) {
        this.owner = owner;
        this.firstArg = firstArg;
        this.secondArg = secondArg;
    }

    @Override
    public void run() {
                SubscriptionPurchaseV2 subscriptionV2 = (SubscriptionPurchaseV2) this.firstArg;
                SubscriptionPurchase subscription = (SubscriptionPurchase) this.secondArg;
                PremiumListActivity activity = (PremiumListActivity) this.owner;
                int DEFAULT_FLAG = PremiumListActivity.DEFAULT_OPTION_ID;
                activity.setLoadingVisibility(View.VISIBLE, View.GONE);
                SubscriptionPurchaseLineItem subscriptionPurchaseLineItem;
                // Only the first line item is read; with none, the offer is null and
                // populateOptions gets nulls.
                if(!subscriptionV2.getLineItems().isEmpty()){
                    subscriptionPurchaseLineItem = subscriptionV2.getLineItems().get(0);
                }else
                    subscriptionPurchaseLineItem = null;

                OfferDetails offer = subscriptionPurchaseLineItem != null ? subscriptionPurchaseLineItem.getOfferDetails() : null;
                // The purchased base plan id and offer id go to populateOptions.
                if(offer != null)
                    activity.populateOptions(offer.getBasePlanId(), offer.getOfferId());
                else
                    activity.populateOptions(null, null);

                if (activity.pricesCard != null) {
                    activity.pricesCard.setVisibility(View.VISIBLE);
                }

                TCCApplication app = activity.getTccApplication();
                if (app != null) {
                    // The product details are looked up in extraParams by the first product id of
                    // the stored purchase, and their title fills periodText.
                    ProductDetails detail = (ProductDetails) app.extraParams.get(app.purchase.getProducts().get(0));
                    String prodTitle = detail.getTitle();
                    if (activity.periodText != null && prodTitle != null && !prodTitle.isEmpty()) {
                        activity.periodText.setText(prodTitle);
                    }
                }

                if (activity.titleText != null) {
                    String period;
                    // The first offer tag is used as the period code; with no tags the code is
                    // empty.
                    if (offer.getOfferTags() != null && !offer.getOfferTags().isEmpty())
                        period = offer.getOfferTags().get(0);
                    else
                        period = "";
                    StringBuilder durationBuilder = new StringBuilder().append(" (");
                    String duration = "";
                    String description = activity.getResources().getString(R.string.purchase_active_duration_description);
                    // Three-character period code: the middle character is the count, the last one the unit.
                    if (!period.isEmpty() && period.length() == 3) {
                        // For P3M, n is 3 and the unit is M, so the text is 3 followed by entry 1
                        // of integer_months. With n equal to 1, entry 2 is used on its own.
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
                        // An unknown unit shows the raw tag, and known units are lowercased. A tag
                        // that is not three characters long leaves duration empty inside the
                        // description.
                        if(duration.isEmpty())
                            duration = period;
                        else
                            duration = duration.toLowerCase();
                    }
                    // description is a format string that takes duration as its only argument.
                    durationBuilder.append(String.format(description, duration));
                    durationBuilder.append(")");
                    // Price micros are divided by a million, so 4990000 becomes 4.99 with the
                    // default locale's decimal separator. Then come a space, the currency symbol
                    // and the bracketed duration.
                    activity.titleText.setText(new StringBuilder()
                            .append(new DecimalFormat("#0.00").format(subscription.getPriceAmountMicros() / 1000000f))
                            .append(" ").append(Currency.getInstance(subscription.getPriceCurrencyCode()).getSymbol())
                            .toString() + durationBuilder);
                }
                if (activity.priceText != null) {

                    String dateStr = subscriptionPurchaseLineItem.getExpiryTime();
                    try {
                        // Play returns times ending in Z; that Z is rewritten as +0000 so the Z
                        // pattern can parse it. The pattern needs a milliseconds part, and if
                        // parsing fails the raw expiry text is shown.
                        Date date = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ")
                                .parse(dateStr.replaceAll("Z$", "+0000"));
                        SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy HH:mm");
                        dateStr = format.format(date);
                    } catch (Exception ex) {
                        Log.e("APP BILLING", "Errore data: " + ex.getLocalizedMessage());
                    }
                    activity.priceText.setText(dateStr);
                }

                String publicProjection = "NON DISPONIBILE";

                // Keeps the order id up to its first double dot, so A.B..1 becomes A.B; an empty
                // id leaves the fallback text.
                if(!subscriptionV2.getLatestOrderId().isEmpty()){
                    String dateStr = subscriptionV2.getLatestOrderId();
                    publicProjection = dateStr.split("\\.{2}")[0];
                }

                String renewing;
                // Only the ACTIVE state counts as renewing; any other or missing state shows the
                // non-renewing text.
                if (subscriptionV2.getSubscriptionState() != null && subscriptionV2.getSubscriptionState().equals("SUBSCRIPTION_STATE_ACTIVE")) {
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
                    // Compares against the same resources used to choose renewing. Renewing shows
                    // the manage button and savings text; non-renewing hides both.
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
