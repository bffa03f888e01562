/*
 * Clears the provider's stored app open ad when the ad is shown or dismissed. The provider is cast
 * by kind: 0 means GoogleAdapter and any other value means GoogleAdProvider2. On show, it also
 * saves the last request time and sends a track with no id and no error.
 */
package app.ads;

import com.google.android.gms.ads.FullScreenContentCallback;

public final class FullScreenCallback extends FullScreenContentCallback {

  public final AdNetwork provider;

  /**
   * kind:
   * 0 = GoogleAdapter
   * any other value = GoogleAdProvider2
   */
  public final int kind;

  public FullScreenCallback(AdNetwork provider, int kind) {
    this.provider = provider;
    this.kind = kind;
  }

  @Override
  public void onAdDismissedFullScreenContent() {
    // A kind that does not match the provider's real class throws ClassCastException here.
    if (kind == 0) {
      ((GoogleAdapter) provider).appOpenAd = null;
    }
    else {
      ((GoogleAdProvider2) provider).appOpenAd = null;
    }
  }

  @Override
  public void onAdShowedFullScreenContent() {
    if (kind == 0) {
      GoogleAdapter g = (GoogleAdapter) provider;
      g.appOpenAd = null;
      g.config.saveLastRequestTime();
      g.config.sendTrack(g.trackMode, g.getTrackingId(), null, null);
    }
    else {
      GoogleAdProvider2 g = (GoogleAdProvider2) provider;
      g.appOpenAd = null;
      g.adRequest.saveLastRequestTime();
      g.adRequest.sendTrack(g.trackMode, g.getTrackingId(), null, null);
    }
  }
}
