// Stand-in for the Ogury Ads SDK (com.ogury.ad) (not served whole by the Maven registry): only the members the app calls.
// Every load answers as the network would with a blank placeholder ad (a solid box with the word "Ad"), through the app's listener posted on the main looper.
package com.ogury.ad;

public class OguryAdError extends Exception {
    public enum Type { NO_FILL, LOAD_FAILED, SHOW_FAILED, INTERNAL_ERROR }

    private final Type type;

    public OguryAdError(Type type, String message) {
        super(message);
        this.type = type;
    }

    public Type getType() { return type; }
}
