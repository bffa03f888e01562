// Stand-in for Google Mobile Ads SDK (com.google.android.gms:play-services-ads) (not served whole by the Maven registry): only the members the app calls.
// Every load answers as the network would with a blank placeholder ad (a solid box with the word "Ad"), through the app's callback posted on the main looper.
package com.google.android.gms.ads;

public class AdError {
    private final int code;
    private final String message;
    private final String domain;

    public AdError(int code, String message, String domain) {
        this.code = code;
        this.message = message;
        this.domain = domain;
    }

    public int getCode() { return code; }
    public String getMessage() { return message; }
    public String getDomain() { return domain; }

    @Override
    public String toString() { return "AdError(" + code + ", " + message + ", " + domain + ")"; }
}
