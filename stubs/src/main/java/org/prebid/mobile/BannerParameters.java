// Stand-in for Prebid Mobile SDK (org.prebid:prebid-mobile-sdk) (not served whole by the Maven registry): only the members the app calls.
// It asks no bidder: fetchDemand reports NO_BIDS and the size check reports failure, posted on the main looper; the SDK is never initialised.
package org.prebid.mobile;

import java.util.List;
import java.util.Set;

public class BannerParameters {
    private List<Signals.Api> api;
    private Set<AdSize> adSizes;

    public List<Signals.Api> getApi() { return api; }
    public void setApi(List<Signals.Api> api) { this.api = api; }
    public Set<AdSize> getAdSizes() { return adSizes; }
    public void setAdSizes(Set<AdSize> adSizes) { this.adSizes = adSizes; }
}
