// Stand-in for Google Mobile Ads SDK (com.google.android.gms:play-services-ads) (not served whole by the Maven registry): only the members the app calls.
// Every load answers as the network would with a blank placeholder ad (a solid box with the word "Ad"), through the app's callback posted on the main looper.
package com.google.android.gms.ads.nativead;

public final class NativeAdOptions {
    public static final int ADCHOICES_TOP_LEFT = 0;
    public static final int ADCHOICES_TOP_RIGHT = 1;
    public static final int ADCHOICES_BOTTOM_RIGHT = 2;
    public static final int ADCHOICES_BOTTOM_LEFT = 3;
    public static final int NATIVE_MEDIA_ASPECT_RATIO_LANDSCAPE = 2;

    public final boolean returnUrlsForImageAssets;
    public final int mediaAspectRatio;
    public final int adChoicesPlacement;

    private NativeAdOptions(Builder b) {
        this.returnUrlsForImageAssets = b.returnUrlsForImageAssets;
        this.mediaAspectRatio = b.mediaAspectRatio;
        this.adChoicesPlacement = b.adChoicesPlacement;
    }

    public static final class Builder {
        private boolean returnUrlsForImageAssets;
        private int mediaAspectRatio = 1;
        private int adChoicesPlacement = ADCHOICES_TOP_RIGHT;

        public Builder setReturnUrlsForImageAssets(boolean value) { this.returnUrlsForImageAssets = value; return this; }
        public Builder setMediaAspectRatio(int value) { this.mediaAspectRatio = value; return this; }
        public Builder setAdChoicesPlacement(int value) { this.adChoicesPlacement = value; return this; }
        public NativeAdOptions build() { return new NativeAdOptions(this); }
    }
}
