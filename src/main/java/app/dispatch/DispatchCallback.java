package app.dispatch;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;

import app.ads.HtmlBannerAd;

/**
 * Result of an HTML banner download (HtmlDownloader), handled on the main thread: the HTML goes
 * into the banner's WebView, which is shown and reported to the slot; an empty body or a failure
 * moves the slot on to its next network (loadBanner with backup) and tracks the error.
 */
public final class DispatchCallback {
    public final HtmlBannerAd owner;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public DispatchCallback(HtmlBannerAd owner) {
        this.owner = owner;
    }

    public void onSuccess(String html) {
        handler.post(() -> {
            if (html == null || html.trim().isEmpty()) {
                fail("contenuto HTML vuoto");
                return;
            }
            Log.d("TCCADS " + owner.slot.requestId + " " + owner.slot.getZoneName(), "3 html response");
            owner.webView.loadDataWithBaseURL(owner.adUnitId, html, "text/html", "UTF-8", null);
            owner.webView.setVisibility(View.VISIBLE);
            owner.slot.onViewAd(owner.webView);
            owner.slot.sendTrack(owner.trackMode, owner.getTrackingId(), owner.slot.page, null);
        });
    }

    public void onFailure(String message) {
        handler.post(() -> fail(message));
    }

    private void fail(String message) {
        Log.d("TCCADS " + owner.slot.requestId + " " + owner.slot.getZoneName(), "3 html response NO ADS (" + message + ")");
        owner.slot.loadBanner(owner.placementId, true);
        owner.slot.sendTrack(owner.trackMode, owner.getTrackingId(), owner.slot.page, message);
    }
}
