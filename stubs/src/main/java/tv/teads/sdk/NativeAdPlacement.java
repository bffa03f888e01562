// Stand-in for the Teads SDK (tv.teads.sdk) (not served whole by the Maven registry): only the members the app calls.
// It loads no ads: every request reports a failure to receive an ad through the app's listener, posted on the main looper.
package tv.teads.sdk;

import android.os.Handler;
import android.os.Looper;

import java.util.UUID;

public final class NativeAdPlacement {
    public final int pid;

    NativeAdPlacement(int pid) { this.pid = pid; }

    /** Asks no server: the listener hears a failure to receive an ad. */
    public UUID requestAd(AdRequestSettings settings, NativeAdListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onFailToReceiveAd("No fill (Teads stand-in)"));
        return UUID.randomUUID();
    }
}
