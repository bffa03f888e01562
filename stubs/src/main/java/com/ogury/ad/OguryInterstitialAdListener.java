// Stand-in for the Ogury Ads SDK (com.ogury.ad) (not served whole by the Maven registry): only the members the app calls.
// It loads no ads: every load reports a NO_FILL OguryAdError through the app's listener, posted on the main looper.
package com.ogury.ad;

public interface OguryInterstitialAdListener {
    void onAdLoaded(OguryInterstitialAd ad);
    void onAdClicked(OguryInterstitialAd ad);
    void onAdClosed(OguryInterstitialAd ad);
    void onAdImpression(OguryInterstitialAd ad);
    void onAdError(OguryInterstitialAd ad, OguryAdError error);
}
