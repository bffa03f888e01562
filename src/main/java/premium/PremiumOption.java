package premium;

import com.android.billingclient.api.ProductDetails;

/**
 * One purchasable option of the premium screen: the product and the subscription offer (base plan
 * and offer) that its radio button stands for.
 */
public final class PremiumOption {
    public ProductDetails productDetails;
    public ProductDetails.SubscriptionOfferDetails offerDetails;
}
