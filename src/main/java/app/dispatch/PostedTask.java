package app.dispatch;

import android.view.ViewGroup;

import app.html.HeightBridge;

/**
 * Work posted to the UI thread by an article web widget's JavaScript bridge. Kind 7: the page
 * reported its content height (CSS pixels); the widget's WebView takes that height, and the
 * height is kept on the item as the row's minimum height for later binds.
 */
public final class PostedTask implements Runnable {
    public final HeightBridge bridge;
    public final int value;
    public final int kind;

    public PostedTask(HeightBridge bridge, int value, int kind) {
        this.bridge = bridge;
        this.value = value;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 7:
            default:
                if (bridge.host.webView == null)
                    return;
                float density = bridge.host.webView.getResources().getDisplayMetrics().density;
                int height = Math.round(value * density);
                bridge.host.progress = height;
                ViewGroup.LayoutParams params = bridge.host.webView.getLayoutParams();
                if (params != null) {
                    params.height = height;
                    bridge.host.webView.setLayoutParams(params);
                } else {
                    bridge.host.webView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
                }
                if (bridge.host.webView.getParent() instanceof ViewGroup)
                    ((ViewGroup) bridge.host.webView.getParent()).setMinimumHeight(height);
                return;
        }
    }
}
