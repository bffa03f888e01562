/*
 * Holds one ad slot on a page. The constructor sizes the slot from the zone's configured format
 * and from the network its AdRequest3 picks, then inflates a holder layout. showPreloaded either
 * adopts a fresh preloaded placement of the same zone or starts its own request. That request
 * reports back through the AdCallback methods, and those that receive an ad put a view into
 * container as its only child. width, height, nativeAd, currentView and pending are shared by
 * these paths, so nothing is shown until container has been set.
 */
package app.ads;


import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.google.android.gms.ads.nativead.NativeAd;
import com.tcc.android.common.TCCActionBarActivity;
import com.tcc.android.common.TCCApplication;

import app.model.ListItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Random;

import tv.teads.sdk.AdOpportunityTrackerView;
import tv.teads.sdk.InReadAd;
import tv.teads.sdk.renderer.InReadAdView;
import tv.teads.sdk.renderer.NativeAdView;

public class AdPlacement extends ListItem implements AdCallback {
   /**
    * Slot width in pixels, derived from a dp size; 0 means no fixed width, and the holder layout
    * then uses MATCH_PARENT.
    */
   public int width = 0;
   /**
    * Inflated by the constructor only when width or height is positive; otherwise it stays null
    * and takeLayout returns null.
    */
   public LinearLayout layout;

   /**
    * Picks and loads the network; showPreloaded may replace it with a preloaded placement's
    * request, and onViewLoaded reads the size from whichever request is held here.
    */
   public AdRequest3 request;
   /**
    * Parent that shows the ad; the load callbacks and showPreloaded place views only when it is a
    * ViewGroup.
    */
   public View container;
   public int height = 0;
   /**
    * First configured position for the page, or null when the zone or its positions are missing;
    * computePriority falls back to a fixed value when it is null.
    */
   public Integer priority;
   /**
    * Ad view most recently placed in container; onTrackerView attaches to it, and showPreloaded
    * copies it from a preloaded placement.
    */
   public View currentView;
   public String tag;
   /**
    * Must be true for showPreloaded to act; nothing in this class sets it.
    */
   public boolean enabled = false;
   /**
    * Set once a load is started or adopted; showPreloaded returns early while it is true, and no
    * method here clears it.
    */
   public boolean pending = false;
   public String placementId;
   /**
    * Size text such as "320x50": first the zone format, then replaced by the network's size, even
    * when that is null, whenever a network is available.
    */
   public String sizeSpec;
   public DisplayMetrics metrics;
   /**
    * Result of prepareNetwork; when false, the size comes from the zone format alone.
    */
   public boolean available = false;
   public boolean nativeAd = false;

   public AdPlacement() {
      super(0);
   }

   /**
    * Builds the slot only when settings and its context are non-null; otherwise every field keeps
    * its default and request stays null.
    */
   public AdPlacement(AdSettings settings, String placementId, String page, String tag, Map targeting) {
      super(0);
      this.placementId = placementId;
      this.tag = tag;
      if (settings != null) {
         Context context = settings.context;
         if (context != null) {
            this.metrics = context.getResources().getDisplayMetrics();
            HashMap zones = settings.zonesByName;
            ZoneConfig config;
            // The zone config is keyed by placement id, not by page.
            if (zones.containsKey(placementId)) {
               config = (ZoneConfig)zones.get(placementId);
            } else {
               config = null;
            }

            if (config != null) {
               String format = config.format;
               this.sizeSpec = format;
               // Only the first listed position for this page becomes the priority.
               if (config.getPositions(page) != null) {
                  this.priority = config.getPositions(page).get(0);
               }

               // At density 2.0, "320x50" becomes 640x100 pixels.
               // Non-numeric parts throw NumberFormatException.
               if (format != null && format.contains("x")) {
                  String[] parts = format.split("x");
                  if (parts.length == 2) {
                     this.width = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, Integer.parseInt(parts[0]), this.metrics);
                     this.height = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, Integer.parseInt(parts[1]), this.metrics);
                  }
               }
            }

            // Created even without a zone config; when prepareNetwork succeeds, the chosen
            // network's size overrides the format-derived size computed above.
            this.request = new AdRequest3(settings, placementId, page, targeting);
            this.available = this.request.prepareNetwork();
            if (this.available) {
               AdNetwork network = this.request.currentNetwork;
               String size = network.size;
               this.sizeSpec = size;
               // inFeed marks the network as native; nativeAd keeps that value until a load
               // callback overwrites it.
               boolean isNative = this.nativeAd = network.inFeed;
               if (size != null) {
                  String[] parts = size.split("x");
                  if (parts.length == 2) {
                     DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
                     this.width = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, Integer.parseInt(parts[0]), displayMetrics);
                     this.height = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, Integer.parseInt(parts[1]), displayMetrics);
                  }
               } else if (isNative) {
                  boolean large = context.getResources().getBoolean(2131034121);
                  DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
                  this.width = 0;
                  this.height = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, large ? 103.0F : 73.0F, displayMetrics);
               }
            }

            int layoutWidth = this.width;
            if (layoutWidth > 0 || this.height > 0) {
               int layoutHeight = this.height;
               LinearLayout inflated = (LinearLayout)((LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                  .inflate(2131558441, null, false);
               // Non-positive dimensions become MATCH_PARENT, so a native slot with width 0 and
               // height 146 px gets a holder of full width and 146 px height.
               int paramsWidth = layoutWidth <= 0 ? LinearLayout.LayoutParams.MATCH_PARENT : layoutWidth;
               int paramsHeight = layoutHeight <= 0 ? LinearLayout.LayoutParams.MATCH_PARENT : layoutHeight;
               inflated.setLayoutParams(new LinearLayout.LayoutParams(paramsWidth, paramsHeight));
               this.layout = inflated;
            }
         }
      }
   }

   /**
    * Marks the slot native and replaces the container's children with a native view built for
    * width and height; the fixed pixel size is applied only when both are non-zero, so a
    * full-width native slot keeps the view's own params.
    */
   @Override
   public void onNativeAdLoaded(AdRequest3 request, String zoneName, NativeAd ad) {
      String requestId = request.requestId;
      Log.d("DEMOADS " + requestId + " " + zoneName, "5 native create");
      this.nativeAd = true;
      View container = this.container;
      if (container != null && container instanceof ViewGroup) {
         ViewGroup group = (ViewGroup)container;
         View view = GoogleAdProvider2.inflateNativeAdView(
            group.getContext().getTheme(), zoneName, ad, this.width, this.height, group.getContext(), group);
         if (this.width != 0 && this.height != 0) {
            view.setLayoutParams(new LinearLayout.LayoutParams(this.width, this.height));
         }

         this.currentView = view;
         group.removeAllViews();
         group.addView(view);
         Log.d("DEMOADS " + requestId + " " + zoneName, "6 native show");
      }
   }

   /**
    * Puts the tracker view inside the current ad view, but only for Teads in-read or native views;
    * with any other current view, or none, the tracker is not added anywhere.
    */
   @Override
   public void onTrackerView(AdOpportunityTrackerView view) {
      View current = this.currentView;
      if (current != null) {
         if (current instanceof InReadAdView) {
            ((InReadAdView)current).addView(view);
            return;
         }

         if (current instanceof NativeAdView) {
            ((NativeAdView)current).addView(view);
         }
      }
   }

   /**
    * Hands the unfilled request to the application's queue under the network name. This needs the
    * request's context to be an Activity whose Application is a TCCApplication, and a non-empty
    * network name; each other case only logs an error.
    */
   @Override
   public final void onNoAd(AdRequest3 request, String network) {
      AdSettings settings = request.settings;
      String requestId = request.requestId;
      Context context = settings.context;
      if (context instanceof Activity) {
         if (((Activity)context).getApplication() instanceof TCCApplication) {
            if (!network.isEmpty()) {
               ((TCCApplication)((Activity)request.settings.context).getApplication()).enqueueRequest(request, network);
               return;
            }

            Log.e("DEMOADS " + requestId + " " + request.getZoneName(),
               "SDK (" + network + ") non pronto: errore di registrazione richiesta");
            return;
         }

         Log.e("DEMOADS " + requestId + " " + request.getZoneName(),
            "SDK (" + network + ") non pronto: errore cast TCCApplication");
         return;
      }

      Log.e("DEMOADS " + requestId + " " + request.getZoneName(),
         "SDK (" + network + ") non pronto: errore cast Activity");
   }

   /**
    * Wraps the in-read ad in a fresh InReadAdView bound to it, applies neither width nor height,
    * and makes it the container's only child.
    */
   @Override
   public void onInReadAdLoaded(AdRequest3 request, String zoneName, InReadAd ad) {
      String requestId = request.requestId;
      Log.d("DEMOADS " + requestId + " " + zoneName, "5 teads display create");
      this.nativeAd = false;
      View container = this.container;
      if (container != null && container instanceof ViewGroup) {
         ViewGroup group = (ViewGroup)container;
         Context context = group.getContext();
         InReadAdView view = new InReadAdView(context);
         view.bind(ad);
         this.currentView = view;
         group.removeAllViews();
         group.addView(this.currentView);
         Log.d("DEMOADS " + requestId + " " + zoneName, "6 display show");
      }
   }

   /**
    * Leaves every field as it is, so pending stays set and showPreloaded does nothing more for
    * this slot.
    */
   @Override
   public final void onError(String zoneName) {
   }

   /**
    * Shows a view delivered by a display network, sizing it from this.request's current network
    * rather than from the request argument.
    */
   @Override
   public void onViewLoaded(AdRequest3 request, String zoneName, View view) {
      String requestId = request.requestId;
      Log.d("DEMOADS " + requestId + " " + zoneName, "5 display create");
      this.nativeAd = false;
      View container = this.container;
      if (container != null && container instanceof ViewGroup) {
         ViewGroup group = (ViewGroup)container;
         AdNetwork current = this.request.currentNetwork;
         if (current != null) {
            String size = current.size;
            if (size != null) {
               String[] parts = size.split("x");
               // A 100-dp-high size with a non-zero width is widened to 320: "300x100" becomes
               // 320x100 dp, which is 960x300 px at density 3.0.
               if (parts[1].equals("100") && !parts[0].equals("0")) {
                  parts[0] = "320";
               }

               // When either part is "0" or metrics is missing, the view keeps whatever params it
               // arrived with.
               if (!parts[0].equals("0") && !parts[1].equals("0") && this.metrics != null) {
                  int viewWidth = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, Integer.parseInt(parts[0]), this.metrics);
                  int viewHeight = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, Integer.parseInt(parts[1]), this.metrics);
                  view.setLayoutParams(new LinearLayout.LayoutParams(viewWidth, viewHeight));
               }
            }
         }

         this.currentView = view;
         group.removeAllViews();
         // An Android view can have only one parent, so it is detached from any previous one
         // before addView; clearing group first covers the case where group already held it.
         if (view.getParent() != null) {
            ((ViewGroup)view.getParent()).removeView(view);
         }

         group.addView(view);
         Log.d("DEMOADS " + requestId + " " + zoneName, "6 display show");
      }
   }

   /**
    * Follows the same path as onNativeAdLoaded, but the view comes from TeadsAd.createNativeView.
    */
   @Override
   public void onTeadsNativeAdLoaded(AdRequest3 request, String zoneName, tv.teads.sdk.NativeAd ad) {
      String requestId = request.requestId;
      Log.d("DEMOADS " + requestId + " " + zoneName, "5 teads native create");
      this.nativeAd = true;
      View container = this.container;
      if (container != null && container instanceof ViewGroup) {
         ViewGroup group = (ViewGroup)container;
         View view = TeadsAd.createNativeView(
            group.getContext().getTheme(), ad, this.width, this.height, group.getContext(), group);
         if (this.width != 0 && this.height != 0) {
            view.setLayoutParams(new LinearLayout.LayoutParams(this.width, this.height));
         }

         this.currentView = view;
         group.removeAllViews();
         group.addView(view);
         Log.d("DEMOADS " + requestId + " " + zoneName, "6 teads native show");
      }
   }

   /**
    * Returns the holder layout ready to be added elsewhere; if it is attached, its parent loses
    * all of its children, not only this layout. Returns null when no holder was inflated.
    */
   public final LinearLayout takeLayout() {
      LinearLayout current = this.layout;
      if (current != null && current.getParent() != null && current.getParent() instanceof ViewGroup) {
         ((ViewGroup)current.getParent()).removeAllViews();
      }

      return current;
   }

   /**
    * Example: configured 7 with lowerThan 4 on "list_inline" gives 5; configured 3 gives 3; an
    * unlisted id gives the configured value, or 0 when none is configured.
    */
   public final int computePriority(int lowerThan) {
      Integer configured = this.priority;
      int value;
      if (configured != null) {
         value = configured;
      } else {
         value = 0;
      }

      String id = this.placementId;
      // Known inline placements use a fixed priority when none is configured or the configured one is larger
      if (id != null && (configured == null || value > lowerThan)) {
         switch (id) {
            case "320x50_inline":
               return 2;
            case "list_inline":
               return 5;
            case "300x250_inline":
               return 3;
            default:
               break;
         }
      }

      return value;
   }

   /**
    * Acts only when enabled, attached to a container and not already loading; page and targeting
    * come from request, and the ad settings are reached through AdManager's activity.
    */
   public void showPreloaded() {
      if (this.enabled && this.container != null && !this.pending) {
         AdManager manager = AdManager.getInstance();
         AdRequest3 current = this.request;
         String page = current.page;
         Map targeting = current.targeting;
         HashMap preloaded = manager.preloaded;
         Activity activity = (TCCActionBarActivity)manager.activity;
         Application application;
         AdSettings settings;
         if (activity != null && (application = activity.getApplication()) instanceof TCCApplication) {
            settings = ((TCCApplication)application).getAdConfig((TCCActionBarActivity)manager.activity);
         } else {
            settings = null;
         }

         // Reuse a preloaded placement of the same zone when it is still fresh and passes the network filters
         AdPlacement found;
         search: {
            if (settings != null) {
               HashMap zones = settings.zonesByName;
               String id = this.placementId;
               ZoneConfig config;
               if (zones.containsKey(id)) {
                  config = (ZoneConfig)zones.get(id);
               } else {
                  config = null;
               }

               if (config != null && !config.preloadId.isEmpty() && preloaded.get(config.preloadId) != null) {
                  List list = (List)preloaded.get(config.preloadId);
                  Objects.requireNonNull(list);
                  if (!list.isEmpty()) {
                     List queue = (List)preloaded.get(config.preloadId);
                     Objects.requireNonNull(queue);
                     int index = 0;
                     // The head of the zone's preload queue is taken out. It goes back at the head
                     // only when it is fresh but fails the checks below; an expired one is
                     // dropped.
                     PreloadedPlacement candidate = (PreloadedPlacement)queue.remove(0);
                     // With loadedAt set, fresh means an age in seconds below ttlSeconds: loaded
                     // at 1000 s, now 1030 s, ttl 60 gives 30 < 60. With loadedAt 0, the candidate
                     // counts only while it is still pending.
                     if (candidate.loadedAt > 0L
                        ? System.currentTimeMillis() / 1000L - candidate.loadedAt < candidate.preload.ttlSeconds
                        : candidate.pending) {
                        AdRequest3 candidateRequest = candidate.request;
                        if (candidateRequest instanceof ZoneAdRequest) {
                           ZoneAdRequest preloadRequest = (ZoneAdRequest)candidateRequest;
                           boolean matched;
                           match: {
                              // The candidate must be a ZoneAdRequest for this same preload id;
                              // otherwise it is treated as unmatched and put back.
                              if (config.preloadId.equals(preloadRequest.preload.id)) {
                                 Random random = new Random();
                                 ArrayList networks = config.networks;

                                 // Matches on the first zone network that passes the page rules,
                                 // availability, the targeting filters and a coverage roll; the
                                 // loop does not check which network the candidate itself loaded.
                                 for (; networks.size() > index; index++) {
                                    AdNetwork network = (AdNetwork)networks.get(index);
                                    if (page != null) {
                                       ArrayList included = network.includedPages;
                                       // A network with includedPages is skipped when the page is
                                       // absent from that list, and excludedPages is then ignored;
                                       // with only excludedPages, it is skipped when the page is
                                       // listed; with neither list, it is kept.
                                       if (included == null && network.excludedPages == null
                                          ? false
                                          : included != null ? !included.contains(page) : network.excludedPages.contains(page)) {
                                          continue;
                                       }
                                    }

                                    if (network.isAvailable(preloadRequest.settings)
                                       && network.matchesFilters(targeting)
                                       && random.nextInt(99) < network.getCoverage()) {
                                       matched = true;
                                       break match;
                                    }
                                 }
                              }

                              matched = false;
                           }

                           if (matched) {
                              Log.v(
                                 "DEMOADS " + candidate.request.requestId + " " + id,
                                 new StringBuilder("P0 preloaded ").append(config.preloadId)
                                    .append(candidate.currentView != null ? " (ready)" : "").toString());
                              // Asks the manager to preload a replacement for the candidate just
                              // taken.
                              manager.preload(settings, config.preloadId);
                              found = candidate;
                              break search;
                           }
                        }

                        Log.w(
                           "DEMOADS " + candidate.request.requestId + " " + id,
                           "P1 preloaded " + config.preloadId + " (check filter failed)");
                        List retry = (List)preloaded.get(config.preloadId);
                        Objects.requireNonNull(retry);
                        // Restored at the head, so the next call sees the same candidate again.
                        retry.add(0, candidate);
                     } else {
                        // The expired candidate is not put back; a new preload is requested to
                        // replace it.
                        Log.w(
                           "DEMOADS " + candidate.request.requestId + " " + id,
                           "P1 preloaded " + config.preloadId + " (expired)");
                        manager.preload(settings, config.preloadId);
                     }
                  }
               }
            }

            found = null;
         }

         // With no usable preload, this slot's own request loads with this as its listener, and
         // pending blocks a second start.
         if (found == null) {
            AdRequest3 own = this.request;
            own.listener = this;
            own.loadAd(this.tag);
            this.pending = true;
            return;
         }

         // Adopts the preloaded state and points the request's listener here, so a preload that is
         // still loading fills this container through its later callback.
         View view = this.currentView = found.currentView;
         this.pending = found.pending;
         this.nativeAd = found.nativeAd;
         (this.request = found.request).listener = this;
         // With no view yet, the container is left untouched until that callback arrives.
         if (view != null) {
            View container = this.container;
            if (container != null && container instanceof ViewGroup) {
               ((ViewGroup)container).removeAllViews();
               ((ViewGroup)this.container).addView(this.currentView);
            }
         }
      }
   }
}
