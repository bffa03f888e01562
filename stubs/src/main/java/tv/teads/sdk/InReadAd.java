// Stand-in for the Teads SDK (tv.teads.sdk) (not served whole by the Maven registry): only the members the app calls.
// It loads no ads: every request reports a failure to receive an ad through the app's listener, posted on the main looper.
package tv.teads.sdk;

import java.util.UUID;

/** Never created by the stand-in (no ad is ever received). */
public interface InReadAd {
    UUID getRequestIdentifier();
}
