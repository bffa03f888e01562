// Stand-in for the Ogury Ads SDK (com.ogury.ad) (not served whole by the Maven registry): only the members the app calls.
// It loads no ads: every load reports a NO_FILL OguryAdError through the app's listener, posted on the main looper.
package com.ogury.ad;

public interface OguryBannerAdViewListener {
    void onAdLoaded(OguryBannerAdView ad);
    void onAdClicked(OguryBannerAdView ad);
    void onAdClosed(OguryBannerAdView ad);
    void onAdImpression(OguryBannerAdView ad);
    void onAdError(OguryBannerAdView ad, OguryAdError error);
}
