// Stand-in for the Ogury Ads SDK (com.ogury.ad) (not served whole by the Maven registry): only the members the app calls.
// It loads no ads: every load reports a NO_FILL OguryAdError through the app's listener, posted on the main looper.
package com.ogury.ad;

public class OguryAdError extends Exception {
    public enum Type { NO_FILL, LOAD_FAILED, SHOW_FAILED, INTERNAL_ERROR }

    private final Type type;

    public OguryAdError(Type type, String message) {
        super(message);
        this.type = type;
    }

    public Type getType() { return type; }

    static OguryAdError noFill() { return new OguryAdError(Type.NO_FILL, "No fill (Ogury stand-in)"); }
}
