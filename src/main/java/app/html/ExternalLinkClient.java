/*
 * WebViewClient that sends clicked links to an external VIEW intent instead of loading them in the
 * WebView. The mode decides how owner is cast. Mode 0 starts the intent from a WebViewHolder's
 * activity, and any other mode starts it from an HtmlBannerAd's slot context.
 */
package app.html;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.ads.HtmlBannerAd;

public final class ExternalLinkClient extends WebViewClient {

    public final int mode;
    public final Object owner;

    public ExternalLinkClient(Object owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String url) {
        switch (mode) {
            case 0: // WebViewHolder
                // If starting the activity throws, false is returned and the WebView loads the url
                // itself.
                boolean result = false;
                try {
                    Intent intent = new Intent("android.intent.action.VIEW");
                    intent.setData(Uri.parse(url));
                    ((WebViewHolder) owner).activity.startActivity(intent);
                    result = true;
                } catch (Exception ignored) {
                }
                return result;
            default: // HtmlBannerAd
                Intent intent = new Intent("android.intent.action.VIEW");
                intent.setData(Uri.parse(url));
                // Starting an activity from a non-Activity context requires
                // FLAG_ACTIVITY_NEW_TASK.
                if (!(((HtmlBannerAd) owner).slot.context instanceof android.app.Activity))
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                ((HtmlBannerAd) owner).slot.context.startActivity(intent);
                return true;
        }
    }
}
