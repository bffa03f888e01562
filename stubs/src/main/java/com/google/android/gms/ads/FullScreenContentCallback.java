// Stand-in for Google Mobile Ads SDK (com.google.android.gms:play-services-ads) (not served whole by the Maven registry): only the members the app calls.
// Every load answers as the network would with a blank placeholder ad (a solid box with the word "Ad"), through the app's callback posted on the main looper.
package com.google.android.gms.ads;

public abstract class FullScreenContentCallback {
    public void onAdClicked() {}
    public void onAdDismissedFullScreenContent() {}
    public void onAdFailedToShowFullScreenContent(AdError error) {}
    public void onAdImpression() {}
    public void onAdShowedFullScreenContent() {}
}
