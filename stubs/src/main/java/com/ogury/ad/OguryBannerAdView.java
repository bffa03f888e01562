// Stand-in for the Ogury Ads SDK (com.ogury.ad) (not served whole by the Maven registry): only the members the app calls.
// Every load answers as the network would with a blank placeholder ad (a solid box with the word "Ad"), through the app's listener posted on the main looper.
package com.ogury.ad;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

public final class OguryBannerAdView extends FrameLayout {
    private final String adUnitId;
    private final OguryBannerAdSize adSize;
    private OguryBannerAdViewListener listener;

    public OguryBannerAdView(Context context, String adUnitId, OguryBannerAdSize adSize) {
        super(context);
        this.adUnitId = adUnitId;
        this.adSize = adSize;
    }

    public void setListener(OguryBannerAdViewListener listener) { this.listener = listener; }

    /** Shows the placeholder (a solid box of the ad size with the word "Ad"), then the listener hears onAdLoaded. */
    public void load() {
        new Handler(Looper.getMainLooper()).post(() -> {
            float density = getResources().getDisplayMetrics().density;
            TextView box = new TextView(getContext());
            box.setText("Ad");
            box.setGravity(Gravity.CENTER);
            box.setTextColor(Color.WHITE);
            box.setBackgroundColor(0xFF607D8B);
            removeAllViews();
            addView(box, new FrameLayout.LayoutParams(Math.round(adSize.width * density), Math.round(adSize.height * density), Gravity.CENTER));
            if (listener != null)
                listener.onAdLoaded(this);
        });
    }
}
