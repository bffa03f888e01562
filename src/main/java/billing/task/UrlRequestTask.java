package billing.task;

import android.util.Log;

import java.io.InputStream;

import app.ads.AdRequest3;
import app.net.NetUtils;

/**
 * One ad tracking hit (AdRequest3.sendTrack runs it on its own thread): a GET of the network's
 * tracking URL. The page and the SDK's error message (null on success) are only logged; the
 * answer is not read.
 */
public final class UrlRequestTask implements Runnable {
    public final AdRequest3 request;
    public final String page;
    public final String trackingUrl;
    public final String response;
    public final int kind;

    public UrlRequestTask(AdRequest3 request, String page, String trackingUrl, String response, int kind) {
        this.request = request;
        this.page = page;
        this.trackingUrl = trackingUrl;
        this.response = response;
        this.kind = kind;
    }

    @Override
    public void run() {
        String tag = "TCCADS " + request.requestId + " " + request.getZoneName();
        try (InputStream in = NetUtils.openStream(trackingUrl)) {
            // the body is not used
            Log.v(tag, "track page=" + page + (response != null ? " error=" + response : ""));
        } catch (Exception e) {
            Log.w(tag, "track failed: " + e.getMessage());
        }
    }
}
