// Stand-in for Google Mobile Ads SDK (com.google.android.gms:play-services-ads) (not served whole by the Maven registry): only the members the app calls.
// Every load answers as the network would with a blank placeholder ad (a solid box with the word "Ad"), through the app's callback posted on the main looper.
package com.google.android.gms.ads.nativead;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

public final class MediaView extends FrameLayout {
    private ImageView.ScaleType scaleType;

    public MediaView(Context context) { super(context); }
    public MediaView(Context context, AttributeSet attrs) { super(context, attrs); }
    public MediaView(Context context, AttributeSet attrs, int defStyle) { super(context, attrs, defStyle); }

    public void setImageScaleType(ImageView.ScaleType scaleType) { this.scaleType = scaleType; }
}
