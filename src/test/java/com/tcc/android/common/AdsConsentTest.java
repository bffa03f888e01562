package com.tcc.android.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import app.ads.AdManager;
import app.ads.AdRequest3;
import app.ads.GoogleAdProvider;
import app.ads.AdPlacement;
import app.articles.ArticleListFragment2;
import app.net.NetUtils;

import com.google.android.gms.ads.admanager.AdManagerAdView;
import com.tcc.android.common.articles.ArticlesActivity;

import host.ContentServer;
import host.StartApp;

import java.io.File;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Ads and consent: the ad configuration is fetched, consent is settled, and each banner
 * zone loads the network its rules choose (test data: src/test/resources/ads/).
 */
@RunWith(RobolectricTestRunner.class)
public class AdsConsentTest {

    private static final String BANNER = "/1234/banner";

    private ContentServer server;

    private ArticlesActivity start(String data) throws Exception {
        // the preload pool lives as long as the process; each test starts the app afresh
        AdManager.getInstance().preloaded.clear();
        server = new ContentServer(new File("src/test/resources/ads/" + data));
        System.setProperty(NetUtils.SERVER_PROPERTY, server.address());
        return (ArticlesActivity) StartApp.start(ArticlesActivity.class.getName(), "");
    }

    @After
    public void stopServer() {
        if (server != null)
            server.stop();
        System.clearProperty(NetUtils.SERVER_PROPERTY);
    }

    /** The address of the HTML ad or the unit of the Google ad shown in the slot, or null. */
    static String adShown(View slot) {
        if (slot instanceof AdManagerAdView)
            return ((AdManagerAdView) slot).getChildCount() > 0 ? ((AdManagerAdView) slot).getAdUnitId() : null;
        if (slot instanceof WebView)
            return shadowOf((WebView) slot).getLastLoadDataWithBaseURL().baseUrl;
        if (slot instanceof ViewGroup && ((ViewGroup) slot).getChildCount() > 0)
            return adShown(((ViewGroup) slot).getChildAt(0));
        return null;
    }

    /** Lets the app run until done holds (the ads load on their own threads), at most 20 s. */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end)
            StartApp.settle();
    }

    private long requests(String path) {
        return server.requests.stream().filter(r -> r.startsWith(path)).count();
    }

    @Test
    public void homeBannerShowsTheNetworkThePageAllowsAfterConsent() throws Exception {
        ArticlesActivity activity = start("home");
        TCCApplication app = (TCCApplication) activity.getApplication();
        waitFor(() -> adShown(activity.adContainer) != null);

        // no consent platform in the config: consent counts as checked and Google's SDK is started
        assertTrue(app.isCmpChecked);
        assertTrue(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("tccPreferenceIsCMPChecked", false));
        assertEquals(List.of("google"), app.adConfig.grantedConsents);
        assertTrue(new File(NetUtils.getStoragePath(app), "banner.xml").exists());
        // the first network excludes the page "home": the second one fills the banner
        assertEquals(BANNER, adShown(activity.adContainer));
        View banner = activity.adContainer;
        while (!(banner instanceof AdManagerAdView))
            banner = ((ViewGroup) banner).getChildAt(0);
        assertEquals("Ad", ((TextView) ((AdManagerAdView) banner).getChildAt(0)).getText().toString());
    }

    @Test
    public void frequencyCapStopsTheZoneUntilItsTimeIsUp() throws Exception {
        ArticlesActivity activity = start("home");
        waitFor(() -> adShown(activity.adContainer) != null);
        assertEquals(BANNER, adShown(activity.adContainer));

        activity.adContainer.removeAllViews();
        activity.loadAds();
        StartApp.settle();
        assertEquals(0, activity.adContainer.getChildCount());

        // the banner was shown 601 s ago, more than its frequency cap of 600 s
        String key = "tccPreferenceBannerLastRequest320x50";
        PreferenceManager.getDefaultSharedPreferences(activity).edit().putLong(key, System.currentTimeMillis() - 601000).commit();
        activity.loadAds();
        waitFor(() -> adShown(activity.adContainer) != null);
        assertEquals(BANNER, adShown(activity.adContainer));
    }

    @Test
    public void failingNetworksHandOnToTheZoneBackup() throws Exception {
        ArticlesActivity activity = start("home");

        // "list_inline" at position 1 of the home list: its HTML ad is missing (404), so the
        // zone's backup shows
        ArticleListFragment2 list = (ArticleListFragment2) activity.sectionsAdapter.fragments.get(1);
        AdPlacement row = (AdPlacement) list.adapter.items.get(1);
        assertEquals("list_inline", row.placementId);
        waitFor(() -> adShown(row.container) != null);
        assertEquals(1, requests("/ads.example/missing.html"));
        assertEquals("http://ads.example/second.html", adShown(row.container));
    }

    @Test
    public void gamBannerWhosePrebidValueHasOnePartLoadsWithoutPrebid() throws Exception {
        ArticlesActivity activity = start("google");
        // the banner's network names a prebid value of one part: Prebid stays off, Ad Manager fills
        waitFor(() -> adShown(activity.adContainer) != null);
        assertEquals("/1234/banner", adShown(activity.adContainer));
    }

    @Test
    public void nativeRowWithoutASizeShowsItsAd() throws Exception {
        ArticlesActivity activity = start("google");
        ArticleListFragment2 list = (ArticleListFragment2) activity.sectionsAdapter.fragments.get(1);
        AdPlacement row = (AdPlacement) list.adapter.items.get(1);
        // the row's native network has no size
        waitFor(() -> row.currentView != null);
        assertNotNull(row.currentView);
        assertEquals("Ad", ((TextView) row.currentView.findViewById(R.id.ad_headline)).getText().toString());
    }

    @Test
    public void googleNetworkWaitsForItsSdkWhenConsentIsNotGiven() throws Exception {
        ArticlesActivity activity = start("cmp");
        TCCApplication app = (TCCApplication) activity.getApplication();
        waitFor(() -> app.pendingRequests.containsKey("google"));

        // the consent platform answers without consent: checked, but Google's SDK is not started
        assertTrue(app.isCmpChecked);
        assertFalse(app.adConfig.grantedConsents.contains("google"));
        List<AdRequest3> waiting = (List<AdRequest3>) app.pendingRequests.get("google");
        assertEquals(1, waiting.size());
        assertTrue(waiting.get(0).currentNetwork instanceof GoogleAdProvider);
        assertNull(adShown(activity.adContainer));

        // once the SDK is ready the request is replayed and Google's ad shows
        app.onSdkInitialized(app.adConfig, "google");
        waitFor(() -> adShown(activity.adContainer) != null);
        assertFalse(app.pendingRequests.containsKey("google"));
        assertEquals(BANNER, adShown(activity.adContainer));
    }

    @Test
    public void premiumMakesNoAdRequest() throws Exception {
        TCCApplication.setPremium((TCCApplication) RuntimeEnvironment.getApplication(), true);
        ArticlesActivity activity = start("home");

        assertEquals(0, requests("/calcionews.banner.v1.ads-api.example/"));
        assertEquals(0, requests("/ads.example/"));
        assertNull(((TCCApplication) activity.getApplication()).getAdConfig(activity));
        assertEquals(0, activity.adContainer.getChildCount());
        assertNull(activity.adRequest);
    }

    @Test
    public void configWithoutDataIsNotSaved() throws Exception {
        ArticlesActivity activity = start("nodata");
        TCCApplication app = (TCCApplication) activity.getApplication();

        assertEquals(1, requests("/calcionews.banner.v1.ads-api.example/"));
        File saved = new File(NetUtils.getStoragePath(app), "banner.xml");
        assertFalse(saved.exists());
        assertFalse(new File(saved.getPath() + ".tmp").exists());
        assertFalse(app.isCmpChecked);
        assertNull(app.adConfig);
        assertEquals(0, activity.adContainer.getChildCount());
    }
}
