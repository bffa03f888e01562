// Stand-in for Google Mobile Ads SDK (com.google.android.gms:play-services-ads) (not served whole by the Maven registry): only the members the app calls.
// Every load answers as the network would with a blank placeholder ad (a solid box with the word "Ad"), through the app's callback posted on the main looper.
package com.google.android.gms.ads.admanager;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.ResponseInfo;

public final class AdManagerAdView extends FrameLayout {
    private String adUnitId;
    private AdSize[] adSizes;
    private AdListener adListener;
    private ResponseInfo responseInfo;

    public AdManagerAdView(Context context) { super(context); }
    public AdManagerAdView(Context context, AttributeSet attrs) { super(context, attrs); }

    public void setAdUnitId(String adUnitId) { this.adUnitId = adUnitId; }
    public String getAdUnitId() { return adUnitId; }
    public void setAdSizes(AdSize... adSizes) { this.adSizes = adSizes; }
    public AdSize[] getAdSizes() { return adSizes; }
    public void setAdListener(AdListener listener) { this.adListener = listener; }
    public AdListener getAdListener() { return adListener; }

    /**
     * Fills the view with the placeholder: a solid box of the first requested size (a standard
     * banner when none was set) with the word "Ad" centred; then the listener hears onAdLoaded.
     */
    public void loadAd(AdManagerAdRequest request) {
        new Handler(Looper.getMainLooper()).post(() -> {
            AdSize size = adSizes != null && adSizes.length > 0 ? adSizes[0] : AdSize.BANNER;
            TextView box = new TextView(getContext());
            box.setText("Ad");
            box.setGravity(Gravity.CENTER);
            box.setTextColor(Color.WHITE);
            box.setBackgroundColor(0xFF607D8B);
            removeAllViews();
            addView(box, new FrameLayout.LayoutParams(size.getWidthInPixels(getContext()), size.getHeightInPixels(getContext()), Gravity.CENTER));
            responseInfo = new ResponseInfo();
            if (adListener != null)
                adListener.onAdLoaded();
        });
    }

    /** Null until an ad has loaded. */
    public ResponseInfo getResponseInfo() { return responseInfo; }

    public void pause() {}
    public void resume() {}
    public void destroy() { removeAllViews(); }
}
