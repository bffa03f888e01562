// Stand-in for Google Mobile Ads SDK (com.google.android.gms:play-services-ads) (not served whole by the Maven registry): only the members the app calls.
// It loads no ads: every load reports "no fill" through the app's callback, posted on the main looper.
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
    /** The SDK's ERROR_CODE_NO_FILL. */
    public static final int NO_FILL = 3;

    public LoadAdError(int code, String message, String domain) {
        super(code, message, domain);
    }

    public ResponseInfo getResponseInfo() { return null; }

    /** What this stand-in reports for every load. */
    public static LoadAdError noFill() {
        return new LoadAdError(NO_FILL, "No fill (Google Mobile Ads stand-in loads no ads).", "com.google.android.gms.ads");
    }
}
