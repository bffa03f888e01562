/*
 * Builds a list of readable mediation network names from adapter initialization results. Each call
 * receives one adapter class name with its status and appends one label when that adapter reports
 * READY.
 */
package app.ads;

import com.google.android.gms.ads.initialization.AdapterStatus;

import java.util.ArrayList;
import java.util.function.BiConsumer;

public final class AdapterStatusCollector implements BiConsumer<String, AdapterStatus> {
    public final ArrayList<String> networkNames;

    public AdapterStatusCollector(ArrayList<String> networkNames) {
        this.networkNames = networkNames;
    }

    @Override
    public final void accept(String adapterClass, AdapterStatus status) {
        AdapterStatus.State state = status.getInitializationState();
        // Only READY adapters count. A READY adapter outside the four known class names adds
        // nothing. Nothing is de-duplicated, so the same class reported twice adds its label
        // twice.
        if (state == AdapterStatus.State.READY) {
            if (adapterClass.equals("com.google.ads.mediation.facebook.FacebookMediationAdapter")) {
                networkNames.add("Facebook");
            } else if (adapterClass.equals("com.google.ads.mediation.vungle.VungleMediationAdapter")) {
                networkNames.add("Liftoff-Vungle");
            } else if (adapterClass.equals("com.google.ads.mediation.inmobi.InMobiMediationAdapter")) {
                networkNames.add("InMobi");
            } else if (adapterClass.equals("com.google.ads.mediation.ironsource.IronSourceMediationAdapter")) {
                networkNames.add("IronSource");
            }
        }
    }
}
