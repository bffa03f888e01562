// Stand-in for the Teads SDK (tv.teads.sdk) (not served whole by the Maven registry): only the members the app calls.
// Every request answers as the network would with a blank placeholder ad (a solid box with the word "Ad"), through the app's listener posted on the main looper.
package tv.teads.sdk;

import android.os.Handler;
import android.os.Looper;

import tv.teads.sdk.renderer.MediaScale;

import java.util.UUID;

public final class NativeAdPlacement {
    public final int pid;

    NativeAdPlacement(int pid) { this.pid = pid; }

    /** The listener receives the placeholder native ad (the word "Ad" once bound, no icon). */
    public UUID requestAd(AdRequestSettings settings, NativeAdListener listener) {
        final UUID id = UUID.randomUUID();
        new Handler(Looper.getMainLooper()).post(() -> listener.onAdReceived(new NativeAd() {
            @Override public UUID getRequestIdentifier() { return id; }
            @Override public MediaScale getMediaScale() { return MediaScale.CENTER_CROP; }
            @Override public Object getIcon() { return null; }
        }));
        return id;
    }
}
