package app.ads;

import android.view.View;

/**
 * A placement loaded ahead for a preload id (AdManager.preloaded). It keeps the loaded view and
 * the load time (seconds) so AdPlacement.showPreloaded can adopt it while it is younger than the
 * preload's ttl (preload.ttlSeconds).
 */
public final class PreloadedPlacement extends AdPlacement {
   public long loadedAt = 0L;
   public final AdRequest2 preload;

   public PreloadedPlacement(ZoneAdRequest request, AdRequest2 preload) {
      super();
      this.request = request;
      this.preload = preload;
      this.placementId = preload.id;
      this.enabled = true;
   }

   public void load() {
      this.request.listener = this;
      this.pending = true;
      this.request.loadAd("");
   }

   @Override
   public void onViewLoaded(AdRequest3 request, String zoneName, View view) {
      this.pending = false;
      this.loadedAt = System.currentTimeMillis() / 1000L;
      if (this.container != null)
         super.onViewLoaded(request, zoneName, view);
      else
         this.currentView = view;
   }
}
