/*
 * Web chrome client that lays a page's full-screen view over the activity's decor view with
 * immersive system-UI flags. It remembers the view and its callback, and undoes both when the page
 * leaves full screen.
 */
package app.tcc.ui;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.widget.FrameLayout;

/**
 * Chrome client of the article web embeds: a video that asks for full screen is shown over the
 * whole activity until it leaves full screen.
 */
public class FullscreenChromeClient extends WebChromeClient {

    public final Activity activity;
    private View customView;
    private CustomViewCallback customViewCallback;

    public FullscreenChromeClient(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onShowCustomView(View view, CustomViewCallback callback) {
        // A second request while one view is shown is refused by telling its callback that the
        // view is already hidden.
        if (customView != null) {
            callback.onCustomViewHidden();
            return;
        }
        customView = view;
        customViewCallback = callback;
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        decor.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    @Override
    public void onHideCustomView() {
        if (customView == null)
            return;
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        decor.removeView(customView);
        decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        // The field is cleared before the callback runs, so a repeated hide call returns at the
        // first check.
        customView = null;
        if (customViewCallback != null)
            customViewCallback.onCustomViewHidden();
        customViewCallback = null;
    }
}
