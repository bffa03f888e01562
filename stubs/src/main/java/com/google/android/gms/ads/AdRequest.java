// Stand-in for Google Mobile Ads SDK (com.google.android.gms:play-services-ads) (not served whole by the Maven registry): only the members the app calls.
// Every load answers as the network would with a blank placeholder ad (a solid box with the word "Ad"), through the app's callback posted on the main looper.
package com.google.android.gms.ads;

import android.os.Bundle;

public class AdRequest {
    protected final Bundle customTargeting;
    protected final String contentUrl;

    protected AdRequest(Bundle customTargeting, String contentUrl) {
        this.customTargeting = customTargeting;
        this.contentUrl = contentUrl;
    }

    public String getContentUrl() { return contentUrl; }

    public static class Builder {
        protected final Bundle customTargeting = new Bundle();
        protected String contentUrl;

        public Builder setContentUrl(String contentUrl) {
            this.contentUrl = contentUrl;
            return this;
        }

        public AdRequest build() { return new AdRequest(customTargeting, contentUrl); }
    }
}
