// Stand-in for the Teads SDK (tv.teads.sdk) (not served whole by the Maven registry): only the members the app calls.
// Every request answers as the network would with a blank placeholder ad (a solid box with the word "Ad"), through the app's listener posted on the main looper.
package tv.teads.sdk;

import tv.teads.sdk.utils.userConsent.TCFVersion;

public final class AdPlacementSettings {
    public final String gdprApplies;
    public final String consent;
    public final TCFVersion tcfVersion;
    public final int cmpSdkId;

    private AdPlacementSettings(Builder b) {
        this.gdprApplies = b.gdprApplies;
        this.consent = b.consent;
        this.tcfVersion = b.tcfVersion;
        this.cmpSdkId = b.cmpSdkId;
    }

    public static final class Builder {
        private String gdprApplies;
        private String consent;
        private TCFVersion tcfVersion;
        private int cmpSdkId;

        public Builder userConsent(String gdprApplies, String consent, TCFVersion tcfVersion, int cmpSdkId) {
            this.gdprApplies = gdprApplies;
            this.consent = consent;
            this.tcfVersion = tcfVersion;
            this.cmpSdkId = cmpSdkId;
            return this;
        }

        public AdPlacementSettings build() { return new AdPlacementSettings(this); }
    }
}
