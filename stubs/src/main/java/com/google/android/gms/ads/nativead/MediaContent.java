// Stand-in for Google Mobile Ads SDK (com.google.android.gms:play-services-ads) (not served whole by the Maven registry): only the members the app calls.
// It loads no ads: every load reports "no fill" through the app's callback, posted on the main looper.
package com.google.android.gms.ads.nativead;

public interface MediaContent {
    boolean hasVideoContent();
}
