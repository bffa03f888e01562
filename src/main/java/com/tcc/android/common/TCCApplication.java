/*
 * Acts as the process-wide hub for billing, premium state, ad configuration and queued ad
 * requests. onCreate builds a Play Billing client (purchase updates go to BillingQueryListener,
 * connection results to BillingSetupListener), loads the premium and consent flags, cleans the
 * stored tournament list when the app version changes, and then registers for process lifecycle
 * events. On each process resume, appInResumeState builds an app-open ad request from the config
 * cached by getAdConfig, using the activity last recorded by onActivityStarted. Ad requests whose
 * SDK is not ready are parked by enqueueRequest and replayed by onSdkInitialized once that SDK
 * reports in.
 */
package com.tcc.android.common;

import tasks.DelayedTask;

import app.core.TaggedHolder;

import app.tcc.ui.BillingSetupListener;
import app.tcc.ui.BillingQueryListener;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.PendingPurchasesParams;
import com.android.billingclient.api.Purchase;
import com.google.common.collect.ImmutableList;

import app.ads.AdRequest3;
import app.ads.AdSettings;
import app.ads.AdNetwork;

import app.net.NetUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

public class TCCApplication extends Application implements Application.ActivityLifecycleCallbacks, LifecycleObserver {

    public static final List<String> premiumProduct = ImmutableList.of("premium_1");

    /**
     * Activity most recently started; none of the lifecycle callbacks here clear it, so it can
     * point at an activity that has since stopped. appInResumeState uses it as the ad context and
     * as the source of ad parameters.
     */
    public Activity currentActivity;

    public final HashMap extraParams = new HashMap();
    /**
     * Loaded from NetUtils at startup and changed through setPremium; while true, getAdConfig
     * returns null, so no app-open ad is requested.
     */
    public boolean isPremium = false;
    /**
     * Read from the default preferences key tccPreferenceIsCMPChecked, where missing preferences
     * count as false; until it is true, getAdConfig keeps returning null.
     */
    public boolean isCmpChecked = false;

    public Object analyticsSdk = null;
    public AdSettings adConfig = null;
    public Purchase purchase = null;
    public String token;

    public BillingClient billingClient;

    /**
     * Maps an SDK name to the List of AdRequest3 waiting for that SDK; enqueueRequest fills it and
     * onSdkInitialized removes one SDK's whole list at a time.
     */
    public final ConcurrentHashMap pendingRequests = new ConcurrentHashMap();
    public final Handler handler = new Handler();
    public final DelayedTask delayedTask = new DelayedTask(this, 8);
    public boolean canShowAds = true;
    public AdRequest3 appOpenRequest = null;

    @Override
    public final void onActivityResumed(Activity activity) {
    }

    @Override
    public final void onActivityStarted(Activity activity) {
        // The activity is recorded on start rather than on resume, so it is already set when the
        // process-level ON_RESUME reaches appInResumeState.
        this.currentActivity = activity;
    }

    @Override
    public final void onActivityStopped(Activity activity) {
    }

    @Override
    public final void onActivityCreated(Activity activity, Bundle bundle) {
    }

    @Override
    public final void onActivityPaused(Activity activity) {
    }

    @Override
    public final void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
    }

    @Override
    public final void onActivityDestroyed(Activity activity) {
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void appInResumeState() {
        // If the previous request used a preloadable network, this resume only clears the field
        // and loads nothing; the next resume finds it null and starts a fresh request. Otherwise
        // every resume replaces the old request with a new one.
        if (this.appOpenRequest != null) {
            AdNetwork network = this.appOpenRequest.appOpenNetwork;
            if (network != null && network.isPreloadable()) {
                this.appOpenRequest = null;
                return;
            }
        }
        if (this.currentActivity != null) {
            AdSettings config = getAdConfig(this.currentActivity);
            if (config != null) {
                // Ad parameters come from the activity when it is a TCCActionBarActivity; any
                // other activity gets an empty map.
                this.appOpenRequest = new AdRequest3(config, "app_open", "", this.currentActivity instanceof TCCActionBarActivity ? ((TCCActionBarActivity) this.currentActivity).adParams : new HashMap());
                this.appOpenRequest.loadAd("");
            }
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public void appInPauseState() {

    }

    @Override
    public final void onCreate() {
        super.onCreate();
        this.registerActivityLifecycleCallbacks(this);
        try {
            Class.forName("android.os.AsyncTask");
        } catch (Throwable e) {
        }
        this.isPremium = NetUtils.isPremium(this.getApplicationContext());
        Log.d("TCC BILLING", "Start setup");
        BillingQueryListener purchasesListener = new BillingQueryListener(this);
        // Pending purchases are enabled for one-time products before build(); startConnection
        // returns at once, and BillingSetupListener receives the connection result later.
        PendingPurchasesParams purchaseParams = PendingPurchasesParams.newBuilder().enableOneTimeProducts().build();
        BillingClient.Builder builder = BillingClient.newBuilder(this);
        builder.setListener(purchasesListener);
        builder.enablePendingPurchases(purchaseParams);
        this.billingClient = builder.build();
        this.billingClient.startConnection(new BillingSetupListener(this));
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this.getApplicationContext());
        this.isCmpChecked = preferences != null && preferences.getBoolean("tccPreferenceIsCMPChecked", false);
        int currentVersion;
        try {
            PackageInfo packageInfo = this.getPackageManager().getPackageInfo(this.getPackageName(), 0);
            currentVersion = packageInfo.versionCode;
        } catch (Exception e) {
            ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
            return;
        }

        SharedPreferences appPreferences = this.getSharedPreferences("tccShareUtilName", Context.MODE_PRIVATE);
        // The Integer.MIN_VALUE default makes a first launch with no stored version count as a
        // change; for example, stored 41 with current 42 writes 42 and runs the cleanup once, and
        // a matching version skips it.
        if (appPreferences.getInt("tccShareUtilAppVersion", Integer.MIN_VALUE) != currentVersion) {
            SharedPreferences.Editor editor = appPreferences.edit();
            editor.putInt("tccShareUtilAppVersion", currentVersion);
            editor.apply();
            preferences = PreferenceManager.getDefaultSharedPreferences(this);
            String referidList = preferences.getString("tccPreferenceTornei", "");
            if (!"".equals(referidList)) {
                // The preference holds comma-separated ids, and each entry goes through
                // Integer.parseInt, which throws on a non-numeric entry; for example "500,528,600"
                // is rewritten as "528,600".
                String[] refids = referidList.split(",");
                ArrayList<String> entries = new ArrayList<>(Arrays.asList(refids));
                referidList = "";
                Iterator<String> iterator = entries.iterator();

                // Keep only tournament 528 and those from 593 on
                while (iterator.hasNext()) {
                    String actualRefid = iterator.next();
                    int refid = Integer.parseInt(actualRefid);
                    if (refid == 528 || refid >= 593) {
                        // A comma is added only after something has been kept, so the result has
                        // no leading or trailing comma; if no id passes, an empty string is
                        // stored.
                        if (!referidList.equals("")) {
                            referidList = referidList + ",";
                        }

                        referidList = referidList + actualRefid;
                    }
                }

                SharedPreferences.Editor torneiEditor = preferences.edit();
                torneiEditor.putString("tccPreferenceTornei", referidList);
                torneiEditor.apply();
            }
        }

        // The observer is added only after isPremium and isCmpChecked are loaded, so
        // appInResumeState never sees their initial false values.
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
    }

    /**
     * Returns null while premium; otherwise the config is built once and cached. TaggedHolder
     * supplies the context for a default AdSettings and a file path. A non-empty file at that path
     * is read with its line breaks dropped and parsed as JSON; any read or parse error keeps the
     * default. Without the consent check the result is discarded, so each call rebuilds it until
     * isCmpChecked becomes true.
     */
    public final AdSettings getAdConfig(Activity activity) {
        if (this.isPremium) {
            this.adConfig = null;
        } else if (this.adConfig == null) {
            TaggedHolder configSource = new TaggedHolder(activity, 27);
            AdSettings adConfig = new AdSettings((Context) configSource.primary);
            String configPath = (String) configSource.secondary;
            File file = new File(configPath);
            if (file.exists() && file.length() > 0L) {
                try {
                    String readAll = "";
                    BufferedReader reader = new BufferedReader(new FileReader(configPath));
                    String line;
                    while ((line = reader.readLine()) != null) {
                        readAll = readAll + line;
                    }
                    reader.close();
                    adConfig = configSource.parseAdConfig(new JSONObject(readAll));
                } catch (Exception e) {
                }
            }
            this.adConfig = adConfig;
            if (!isCmpChecked) {
                this.adConfig = null;
            }
        }
        return this.adConfig;
    }

    /**
     * Records sdk as consented once, then takes that SDK's queued requests out of the map and
     * retries each one; an empty name does nothing.
     */
    public final void onSdkInitialized(AdSettings config, String sdk) {
        if (!sdk.isEmpty()) {
            Log.i("TCCADS", "Inizializzato sdk " + sdk.toUpperCase());
            if (!config.grantedConsents.contains(sdk)) {
                config.grantedConsents.add(sdk);
            }
            if (pendingRequests.containsKey(sdk) && pendingRequests.get(sdk) != null) {
                // ConcurrentHashMap iterators tolerate the remove made inside this loop, and only
                // the entry whose key equals sdk is drained.
                for (Object stringListEntry : pendingRequests.entrySet()) {
                    if (((String) ((Map.Entry<?, ?>) stringListEntry).getKey()).equals(sdk)) {
                        List<AdRequest3> requests = (List<AdRequest3>) pendingRequests.remove(((Map.Entry<?, ?>) stringListEntry).getKey());
                        if (requests != null) {
                            for (AdRequest3 req : requests) {
                                boolean success = false;

                                // A request's adType decides the retry path when it is set, and
                                // its zone name otherwise; for example zone "interstitial" shows
                                // an interstitial, and any unlisted zone is retried as a banner.
                                String zone = (req.adType != null && !req.adType.isEmpty()) ? req.adType : req.getZoneName();
                                switch (zone) {
                                    case "interstitial":
                                        success = req.showInterstitial(true);
                                        break;
                                    case "app_open":
                                        success = req.showAppOpen(true);
                                        break;
                                    // Preroll requests are logged and dropped, because success
                                    // stays false.
                                    case "preroll":
                                        Log.e("TCCADS " + req.requestId + " " + req.getZoneName(), "Zona " + req.getZoneName() + " non supportata per il resumeLoading");
                                        break;
                                    default:
                                        success = req.showBanner(true);
                                        break;
                                }

                                // Either way the request has already left the queue; a failed
                                // retry is not queued again.
                                if (success) {
                                    Log.v("TCCADS " + req.requestId + " " + req.getZoneName(), "Richiesta riavviata dalla coda (" + sdk.toUpperCase() + ")");
                                } else {
                                    Log.d("TCCADS " + req.requestId + " " + req.getZoneName(), "Richiesta rimossa dalla coda (" + sdk.toUpperCase() + ")");
                                }
                            }
                        }
                    }
                }

            }
        }
    }

    /**
     * Appends request to the per-SDK list, creating the list on first use; a request with an empty
     * sdk is not stored. The warning reports the queue length after the append.
     */
    public final void enqueueRequest(AdRequest3 request, String sdk) {
        if (!sdk.isEmpty()) {
            if (!pendingRequests.containsKey(sdk)) {
                List<AdRequest3> requests = new ArrayList<>();
                pendingRequests.put(sdk, requests);
            }

            ((List) pendingRequests.get(sdk)).add(request);
        }

        Log.w("TCCADS " + request.requestId + " " + request.getZoneName(),
                "SDK (" + sdk + ") non pronto: " + ((List) pendingRequests.get(sdk)).size()
                + " richieste in coda");
    }

    /**
     * Always stamps the check time in the default preferences using Date.toString; the premium
     * flag is written only when it changes, so going from false to true stores
     * tccPreferenceIsPremium=true, and a repeated true writes nothing.
     */
    public static void setPremium(TCCApplication mainApplication, boolean _isPremium) {
        Context context = mainApplication.getApplicationContext();
        Date date = Calendar.getInstance().getTime();
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        if (preferences != null) {
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString("tccPreferenceLastPremiumCheck", date.toString());
            editor.apply();
        }

        if (mainApplication.isPremium != _isPremium) {
            mainApplication.isPremium = _isPremium;
            Context context_2 = mainApplication.getApplicationContext();
            boolean isPremium_2 = mainApplication.isPremium;
            SharedPreferences preferences_2 = PreferenceManager.getDefaultSharedPreferences(context_2);
            if (preferences_2 != null) {
                SharedPreferences.Editor editor_2 = preferences_2.edit();
                editor_2.putBoolean("tccPreferenceIsPremium", isPremium_2);
                editor_2.apply();
            }

        }
    }

    /**
     * Acknowledges a completed purchase that is not yet acknowledged; pending purchases are
     * skipped and already acknowledged ones are only logged. The billing result arrives later at
     * the TaggedHolder passed as listener.
     */
    public static void acknowledgePurchase(TCCApplication mainApplication, Purchase purchase) {
        if (purchase.getPurchaseState() != Purchase.PurchaseState.PENDING) {
            if (!purchase.isAcknowledged()) {
                String token = purchase.getPurchaseToken();
                // A null token throws instead of sending an acknowledgement that has no token.
                if (token == null) {
                    throw new IllegalArgumentException("Purchase token must be set");
                }

                AcknowledgePurchaseParams.Builder ackParams = AcknowledgePurchaseParams.newBuilder();
                ackParams.setPurchaseToken(token);
                mainApplication.billingClient.acknowledgePurchase(ackParams.build(), new TaggedHolder(mainApplication, purchase, false, 12));
                return;
            }
            Log.d("TCC BILLING", "Acquisto isAcknowledged: " + purchase.toString());
        }
    }
}
