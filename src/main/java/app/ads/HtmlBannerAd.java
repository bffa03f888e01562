/*
 * Shows an HTML banner: showBanner builds a hidden, transparent WebView as tall as height and
 * starts a low-priority HtmlDownloader thread that fetches adUnitId, with a DispatchCallback
 * wrapping this object as its callback. Any exception during that setup goes to the same
 * callback's onFailure. It is offered for any settings and needs no consent, while the
 * interstitial, resume, destroy and activity-result hooks do nothing.
 */
package app.ads;

import app.dispatch.DispatchCallback;
import app.html.ExternalLinkClient;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;

import org.json.JSONObject;

public final class HtmlBannerAd extends AdNetwork {
    public WebView webView;
    public HtmlDownloader downloader;
    /**
     * Banner height in dp, read by showBanner; 0 gives a view zero pixels tall.
     */
    public int height;
    public AdRequest3 slot;
    public String placementId;

    @Override
    public final boolean isAvailable(AdSettings settings) {
        return true;
    }

    @Override
    public final ArrayList getRequiredConsents(AdSettings settings) { return new ArrayList(); }
    @Override
    public final void release() { }

    @Override
    public final void showBanner(AdRequest3 slot, String placementId) {
        this.placementId = placementId;
        this.slot = slot;
        // Built before the try so that the catch can report setup failures through it.
        final DispatchCallback listener = new DispatchCallback(HtmlBannerAd.this);
        try {
            final Context context = this.slot.context;
            webView = new WebView(context);
            // The view starts GONE and stays hidden until its visibility is changed.
            webView.setVisibility(View.GONE);
            webView.setVerticalScrollBarEnabled(false);
            webView.setHorizontalScrollBarEnabled(false);
            webView.setBackgroundColor(Color.TRANSPARENT);
            webView.setWebViewClient(new ExternalLinkClient(this, 1));

            // Converts dp to pixels; for example, height 50 at density 2.0 gives 100 pixels.
            final int pixels = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, height, this.slot.context.getResources().getDisplayMetrics());
            final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, pixels);
            webView.setLayoutParams(params);

            final HtmlDownloader loader = new HtmlDownloader();
            loader.callback = listener;
            loader.url = adUnitId;
            downloader = loader;
            loader.setPriority(Thread.MIN_PRIORITY);
            // The download runs on its own thread, so showBanner returns before the HTML arrives
            // and results come back through the callback.
            downloader.start();
        }
        catch (final Throwable e) { listener.onFailure(e.getMessage()); }
    }

    @Override
    public final void showInterstitial(AdRequest3 slot, String placementId) { }
    @Override
    public final void resume() { }
    @Override
    public final void destroy() { }
    @Override
    public final boolean handleActivityResult(final FragmentActivity activity, final Intent pending) { return false; }
    @Override
    public Object clone() {
        try {
            return ((HtmlBannerAd) super.copyNetwork());
        } catch (final Exception e) {
            throw new RuntimeException(e);
        }
    }
    @Override
    public AdNetwork copyNetwork() {
        try {
            return ((HtmlBannerAd) super.copyNetwork());
        } catch (final Exception e) {
            throw new RuntimeException(e);
        }
    }
    public HtmlBannerAd(final JSONObject network) { super(network); }
}
