// Stand-in for the Teads SDK (tv.teads.sdk) (not served whole by the Maven registry): only the members the app calls.
// Every request answers as the network would with a blank placeholder ad (a solid box with the word "Ad"), through the app's listener posted on the main looper.
package tv.teads.sdk;

import android.os.Handler;
import android.os.Looper;

import java.util.UUID;

public final class InReadAdPlacement {
    public final int pid;

    InReadAdPlacement(int pid) { this.pid = pid; }

    /** The listener receives the placeholder in-read ad (a 16:9 box with the word "Ad" once bound). */
    public UUID requestAd(AdRequestSettings settings, InReadAdModelListener listener) {
        final UUID id = UUID.randomUUID();
        new Handler(Looper.getMainLooper()).post(() -> listener.onAdReceived(() -> id, new AdRatio(16f / 9f)));
        return id;
    }
}
