/*
 * Checks PremiumListActivity in three billing states. The first uses the real client with no Play
 * service behind it, the second PlayBillingDouble fed a product from a JSON fixture, and the third
 * the double fed purchases through BillingQueryListener. start points NetUtils at a server over an
 * empty directory and starts the activity with no extras; stopServer stops the server and clears
 * the property. Tests that use the double assign it to the application's billingClient and then
 * call the app's listeners themselves with the answers a connected client would give. Each such
 * call is followed by settle, so the screen updates before the checks.
 */
package com.tcc.android.common.premium;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.RadioButton;

import app.net.NetUtils;
import app.tcc.ui.BillingQueryListener;
import app.tcc.ui.BillingSetupListener;

import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.tcc.android.common.R;
import com.tcc.android.common.TCCApplication;

import host.ContentServer;
import host.StartApp;

import java.io.File;
import java.lang.reflect.Constructor;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The premium screen lists the subscription offers that Google Play reports, launches the
 * billing flow of the checked one, and premium follows only an acknowledged purchase.
 */
@RunWith(RobolectricTestRunner.class)
public class PremiumScreenTest {

    /**
     * Set by start; the last test uses its request log to see whether a freshly started screen
     * called the server.
     */
    private ContentServer server;

    /** Started as the calendar's premium gate starts it (no extras). */
    private PremiumListActivity start() throws Exception {
        server = new ContentServer(Files.createTempDirectory("nodata").toFile());
        System.setProperty(NetUtils.SERVER_PROPERTY, server.address());
        return (PremiumListActivity) StartApp.start(PremiumListActivity.class.getName(), "");
    }

    @After
    public void stopServer() {
        if (server != null)
            server.stop();
        System.clearProperty(NetUtils.SERVER_PROPERTY);
    }

    /** The premium product as Google Play describes it (the JSON its service answers). */
    private static ProductDetails premiumProduct() throws Exception {
        // Reflection reaches the String constructor that parses the service's JSON, and
        // setAccessible lets the call through when that constructor is not public.
        Constructor<ProductDetails> json = ProductDetails.class.getDeclaredConstructor(String.class);
        json.setAccessible(true);
        // The fixture is read as UTF-8, which matters for the euro signs in the offer prices.
        return json.newInstance(new String(Files.readAllBytes(new File("src/test/resources/premium/premium_1.json").toPath()), "UTF-8"));
    }

    private static Purchase purchase(String token, int state) throws Exception {
        // Builds a purchase from its JSON with an empty signature. Only the token and
        // purchaseState vary, and acknowledged is always false, so the app itself has to
        // acknowledge the purchase.
        return new Purchase("{\"orderId\":\"GPA.1\",\"packageName\":\"com.tcc.android.common\",\"productIds\":[\"premium_1\"],"
                + "\"purchaseToken\":\"" + token + "\",\"purchaseState\":" + state + ",\"acknowledged\":false}", "");
    }

    @Test
    public void billingUnavailableShowsNoOffersAndGrantsNothing() throws Exception {
        // Robolectric has no Google Play billing service: the real client's connection fails
        PremiumListActivity activity = start();
        TCCApplication app = activity.getTccApplication();

        // With the connection failed, no offers are added and buy stays disabled while the status
        // text shows its message.
        assertEquals(0, activity.optionGroup.getChildCount());
        assertFalse(activity.buyButton.isEnabled());
        assertEquals(View.VISIBLE, activity.statusText.getVisibility());
        assertEquals(activity.getString(R.string.string_0077), activity.statusText.getText().toString());

        // restore: the purchase query gets no answer either, and the screen stops waiting
        activity.restoreButton.performClick();
        StartApp.settle();
        // The toast and the hidden progress bar show that restore gave up rather than hanging;
        // premium stays off both on the application and through NetUtils.
        assertEquals(activity.getString(R.string.string_00e5), ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, activity.progressBar.getVisibility());
        assertFalse(app.isPremium);
        assertFalse(NetUtils.isPremium(app));
        // no subscription to manage
        activity.manageButton.performClick();
        assertEquals(activity.getString(R.string.string_01cc), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void offersShowAndBuyLaunchesTheFlowOfTheCheckedOffer() throws Exception {
        PremiumListActivity activity = start();
        TCCApplication app = activity.getTccApplication();
        PlayBillingDouble play = new PlayBillingDouble();
        // Replacing the client before calling the listener makes the app's later calls, such as
        // launchBillingFlow, reach the double.
        app.billingClient = play;
        // what the connected client hands to the set-up listener: the product, then no purchase
        new BillingSetupListener(app).onProductDetailsResponse(PlayBillingDouble.OK, List.of(premiumProduct()));
        StartApp.settle();

        List<String> options = new ArrayList<>();
        // Only RadioButton children are counted as offers, so any other view in the group is left
        // out.
        for (int i = 0; i < activity.optionGroup.getChildCount(); i++)
            if (activity.optionGroup.getChildAt(i) instanceof RadioButton)
                options.add(((RadioButton) activity.optionGroup.getChildAt(i)).getText().toString());
        // One option per offer of the product: monthly first, then yearly with its promotional
        // phase on a second line, with the text built from the fixture's prices.
        assertEquals(List.of("Mensile 1,99 €/mese", "Annuale 19,99 €/anno\nIn promozione: 14,99 € per 1 anno, per i primi 2 periodi"), options);
        assertTrue(activity.buyButton.isEnabled());

        // nothing checked: a message, no flow
        activity.buyButton.performClick();
        assertEquals(activity.getString(R.string.string_01cb), ShadowToast.getTextOfLatestToast());
        assertTrue(play.flows.isEmpty());

        // check takes a view id; the flow checked below shows that id 1 is the yearly option.
        activity.optionGroup.check(1);
        activity.buyButton.performClick();
        // Exactly one flow, launched for the product with the yearly offer token; premium is still
        // off, since launching a flow grants nothing.
        assertEquals(1, play.flows.size());
        // BillingFlowParams exposes its product list only through its internal accessors
        BillingFlowParams.ProductDetailsParams bought = (BillingFlowParams.ProductDetailsParams) play.flows.get(0).zzh().get(0);
        assertEquals("premium_1", bought.zza().getProductId());
        assertEquals("offer-token-yearly", bought.zzb());
        assertFalse(app.isPremium);
    }

    @Test
    public void anAcknowledgedPurchaseSetsPremiumAPendingOneDoesNot() throws Exception {
        PremiumListActivity activity = start();
        TCCApplication app = activity.getTccApplication();
        PlayBillingDouble play = new PlayBillingDouble();
        app.billingClient = play;
        BillingQueryListener purchases = new BillingQueryListener(app);

        // A purchase with state 4 is neither acknowledged nor counted, so both premium checks stay
        // false.
        purchases.onPurchasesUpdated(PlayBillingDouble.OK, List.of(purchase("pending-token", 4)));
        StartApp.settle();
        assertTrue(play.acknowledged.isEmpty());
        assertFalse(NetUtils.isPremium(app));
        assertFalse(NetUtils.allowsMultipleCalendars(app));

        // The purchase with state 0 is acknowledged through the double with its token, after which
        // both checks turn true.
        purchases.onPurchasesUpdated(PlayBillingDouble.OK, List.of(purchase("paid-token", 0)));
        StartApp.settle();
        assertEquals(List.of("paid-token"), play.acknowledged);
        assertTrue(NetUtils.isPremium(app));
        assertTrue(NetUtils.allowsMultipleCalendars(app));
        // manage opens the store's page of the subscription
        activity.manageButton.performClick();
        // The store address carries the product id and the package name taken from a string
        // resource.
        assertEquals("https://play.google.com/store/account/subscriptions?sku=premium_1&package=" + activity.getString(R.string.string_01ba),
                shadowOf(activity).getNextStartedActivity().getDataString());

        // a screen opened now asks for no ad configuration
        server.requests.clear();
        PremiumListActivity next = (PremiumListActivity) StartApp.start(PremiumListActivity.class.getName(), "");
        assertTrue(next.premium);
        assertTrue(server.requests.isEmpty());
    }
}
