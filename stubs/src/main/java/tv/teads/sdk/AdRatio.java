// Stand-in for the Teads SDK (tv.teads.sdk) (not served whole by the Maven registry): only the members the app calls.
// Every request answers as the network would with a blank placeholder ad (a solid box with the word "Ad"), through the app's listener posted on the main looper.
package tv.teads.sdk;

public final class AdRatio {
    private final float ratio;

    public AdRatio(float ratio) { this.ratio = ratio; }

    public float getRatio() { return ratio; }
}
