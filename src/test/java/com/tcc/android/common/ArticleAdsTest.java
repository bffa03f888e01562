package com.tcc.android.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.ProcessLifecycleOwner;

import app.ads.AdManager;
import app.ads.GoogleAdProvider;
import app.ads.GoogleAdapter;
import app.articles.ArticleListFragment;
import app.articles.ArticleListFragment2;
import app.net.NetUtils;

import com.tcc.android.common.articles.ArticlesActivity;
import com.tcc.android.common.articles.ReadArticleActivity;

import host.ContentServer;
import host.StartApp;

import java.io.File;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Ads in screens: the interstitial before an article, the inline rows of the reader, the
 * app-open ad when the app comes back to the foreground (data: src/test/resources/ads/).
 */
@RunWith(RobolectricTestRunner.class)
public class ArticleAdsTest {

    private ContentServer server;

    private void serve(String data) throws Exception {
        // the preload pool lives as long as the process; each test starts the app afresh
        AdManager.getInstance().preloaded.clear();
        server = new ContentServer(new File("src/test/resources/ads/" + data));
        System.setProperty(NetUtils.SERVER_PROPERTY, server.address());
    }

    @After
    public void stopServer() {
        server.stop();
        System.clearProperty(NetUtils.SERVER_PROPERTY);
    }

    private long requests(String path) {
        return server.requests.stream().filter(path::equals).count();
    }

    @Test
    public void interstitialComesBeforeTheReaderWhoseArticleHasInlineRows() throws Exception {
        serve("home");
        // the last interstitial was a day ago
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        long dayAgo = System.currentTimeMillis() - 86400000L;
        preferences.edit().putLong("tccPreferenceBannerLastRequestInterstitial", dayAgo).commit();
        ArticlesActivity home = (ArticlesActivity) StartApp.start(ArticlesActivity.class.getName(), "");
        AdsConsentTest.waitFor(() -> home.adRequest != null
                && ((GoogleAdProvider) home.adRequest.interstitialNetwork).interstitialAd != null);
        GoogleAdProvider network = (GoogleAdProvider) home.adRequest.interstitialNetwork;
        assertEquals("/1234/interstitial", network.adUnitId);

        // the tap shows the loaded interstitial; the reader opens once it is dismissed
        ArticleListFragment2 list = (ArticleListFragment2) home.sectionsAdapter.fragments.get(1);
        list.recyclerView.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        StartApp.settle();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNull(network.interstitialAd);
        assertTrue(preferences.getLong("tccPreferenceBannerLastRequestInterstitial", 0) > dayAgo);
        assertEquals(ReadArticleActivity.class.getName(), intent.getComponent().getClassName());

        // the preload of the bottom zone was filled when the ads started
        AdsConsentTest.waitFor(() -> requests("/ads.example/third.html") == 1);
        assertEquals(1, requests("/ads.example/third.html"));
        ReadArticleActivity reader = Robolectric.buildActivity(ReadArticleActivity.class, intent).setup().get();
        StartApp.settle();
        ArticleListFragment page = (ArticleListFragment) reader.pagerAdapter.fragments.get(0);
        AdsConsentTest.waitFor(() -> page.topAd != null && AdsConsentTest.adShown(page.topAd.container) != null);
        // the article has related articles: page "read-other", top row at its zone position 2,
        // the bottom row after the fixed rows
        assertEquals("read-other", page.pageType);
        assertEquals(2, page.lastPosition);
        assertSame(page.topAd, page.adapter.items.get(2));
        assertSame(page.bottomAd, page.adapter.items.get(page.currentPosition));
        assertTrue(page.currentPosition > 2);
        assertEquals("http://ads.example/first.html", AdsConsentTest.adShown(page.topAd.container));
        // scrolled to, the bottom row takes the preloaded ad
        page.recyclerView.scrollToPosition(page.currentPosition);
        AdsConsentTest.waitFor(() -> AdsConsentTest.adShown(page.bottomAd.container) != null);
        assertEquals("http://ads.example/third.html", AdsConsentTest.adShown(page.bottomAd.container));
        // the screen banner was shown on the home screen less than its frequency cap ago
        assertEquals(0, reader.adContainer.getChildCount());
    }

    @Test
    public void readerInlineGoogleRowWithoutASizeLoads() throws Exception {
        serve("google");
        ReadArticleActivity reader = (ReadArticleActivity) StartApp.start(ReadArticleActivity.class.getName(),
                "position:int=0;canale=;adv=http://www.fcinter1908.example/news/articolo-1001/;ids:list=1001;sec:list=Mercato;url:list=/news/articolo-1001/");
        ArticleListFragment page = (ArticleListFragment) reader.pagerAdapter.fragments.get(0);
        // the top row's Ad Manager network has no size and its own page list for the content URL
        AdsConsentTest.waitFor(() -> page.topAd != null && AdsConsentTest.adShown(page.topAd.container) != null);
        assertEquals("/1234/inline", AdsConsentTest.adShown(page.topAd.container));
    }

    @Test
    public void appOpenAdLoadedOnReturnToTheForegroundShowsOnTheNextReturn() throws Exception {
        serve("open");
        ArticlesActivity home = (ArticlesActivity) StartApp.start(ArticlesActivity.class.getName(), "");
        TCCApplication app = (TCCApplication) home.getApplication();
        AdsConsentTest.waitFor(() -> home.adRequest != null);
        // at launch the ad configuration was not there yet
        assertNull(app.appOpenRequest);

        // the app's last screen stops and one starts again: ProcessLifecycleOwner moves the
        // process lifecycle (driven here, as its owner is kept from the first test of the run)
        LifecycleRegistry process = (LifecycleRegistry) ProcessLifecycleOwner.get().getLifecycle();
        process.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
        process.handleLifecycleEvent(Lifecycle.Event.ON_RESUME);
        assertEquals("app_open", app.appOpenRequest.adType);
        AdsConsentTest.waitFor(() -> app.appOpenRequest.appOpenNetwork instanceof GoogleAdapter
                && ((GoogleAdapter) app.appOpenRequest.appOpenNetwork).appOpenAd != null);
        GoogleAdapter network = (GoogleAdapter) app.appOpenRequest.appOpenNetwork;
        // loaded, not shown: nothing tracked yet
        assertEquals(0, requests("/ads.example/track?open"));

        // the next return shows the stored ad and drops the request; the impression is tracked
        process.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
        process.handleLifecycleEvent(Lifecycle.Event.ON_RESUME);
        assertNull(app.appOpenRequest);
        AdsConsentTest.waitFor(() -> requests("/ads.example/track?open") > 0);
        assertNull(network.appOpenAd);
        assertEquals(1, requests("/ads.example/track?open"));
    }
}
