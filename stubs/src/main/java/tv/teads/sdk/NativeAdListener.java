// Stand-in for the Teads SDK (tv.teads.sdk) (not served whole by the Maven registry): only the members the app calls.
// It loads no ads: every request reports a failure to receive an ad through the app's listener, posted on the main looper.
package tv.teads.sdk;

public interface NativeAdListener extends PlacementAdListener {
    void onAdReceived(NativeAd nativeAd);
}
