// Stand-in for the Ogury Ads SDK (com.ogury.ad) (not served whole by the Maven registry): only the members the app calls.
// Every load answers as the network would with a blank placeholder ad (a solid box with the word "Ad"), through the app's listener posted on the main looper.
package com.ogury.ad;

public enum OguryBannerAdSize {
    SMALL_BANNER_320x50(320, 50), MREC_300x250(300, 250);

    public final int width;
    public final int height;

    OguryBannerAdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
