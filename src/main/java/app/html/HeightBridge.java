/*
 * JavaScript bridge for page scripts to report a height. Bridge calls arrive off the UI thread, so
 * the value is posted to the host's WebView.
 */
package app.html;

import app.dispatch.PostedTask;

import android.webkit.JavascriptInterface;

public final class HeightBridge {

    public final WebViewHolder host;

    public HeightBridge(WebViewHolder host) {
        this.host = host;
    }

    @JavascriptInterface
    public void setHeight(final int pixels) {
        host.webView.post(new PostedTask(this, pixels, 7));
    }
}
