// Stand-in for the Teads SDK (tv.teads.sdk) (not served whole by the Maven registry): only the members the app calls.
// It loads no ads: every request reports a failure to receive an ad through the app's listener, posted on the main looper.
package tv.teads.sdk;

import android.content.Context;

public final class TeadsSDK {
    public static final TeadsSDK INSTANCE = new TeadsSDK();

    private TeadsSDK() {}

    public NativeAdPlacement createNativePlacement(Context context, int pid, AdPlacementSettings settings) {
        return new NativeAdPlacement(pid);
    }

    public InReadAdPlacement createInReadPlacement(Context context, int pid, AdPlacementSettings settings) {
        return new InReadAdPlacement(pid);
    }
}
