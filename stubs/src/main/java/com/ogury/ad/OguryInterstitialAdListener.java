// Stand-in for the Ogury Ads SDK (com.ogury.ad) (not served whole by the Maven registry): only the members the app calls.
// Every load answers as the network would with a blank placeholder ad (a solid box with the word "Ad"), through the app's listener posted on the main looper.
package com.ogury.ad;

public interface OguryInterstitialAdListener {
    void onAdLoaded(OguryInterstitialAd ad);
    void onAdClicked(OguryInterstitialAd ad);
    void onAdClosed(OguryInterstitialAd ad);
    void onAdImpression(OguryInterstitialAd ad);
    void onAdError(OguryInterstitialAd ad, OguryAdError error);
}
