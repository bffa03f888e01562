/*
 * List item bundling a WebView with its hosting activity, page url, title, load progress and html.
 * ExternalLinkClient reads activity from it and HeightBridge reads webView.
 */
package app.html;

import android.webkit.WebView;

import com.tcc.android.common.TCCActionBarActivity;

import app.model.ListItem;

public final class WebViewHolder extends ListItem {

    public WebView webView;
    public TCCActionBarActivity activity;
    public String url;
    public String title;
    public int progress;

    @SuppressWarnings("WeakerAccess")
    public String html;

    public WebViewHolder() {
        super(0);
    }
}
