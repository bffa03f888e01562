// Stand-in for the Teads SDK (tv.teads.sdk) (not served whole by the Maven registry): only the members the app calls.
// Every request answers as the network would with a blank placeholder ad (a solid box with the word "Ad"), through the app's listener posted on the main looper.
package tv.teads.sdk;

public final class AdRequestSettings {
    public final String pageSlotUrl;

    private AdRequestSettings(String pageSlotUrl) { this.pageSlotUrl = pageSlotUrl; }

    public static final class Builder {
        private String pageSlotUrl;

        public Builder pageSlotUrl(String url) { this.pageSlotUrl = url; return this; }
        public AdRequestSettings build() { return new AdRequestSettings(pageSlotUrl); }
    }
}
