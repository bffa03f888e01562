/*
 * One ad request for a zone, typed by adType and tied to a page and its targeting. The constructor
 * copies the zone's network list, so selectNetwork can remove picks without touching the zone.
 * loadAd throttles through canRequest, then loadAppOpen, loadInterstitial or loadBanner selects a
 * network. The matching show method checks the network's required consents against
 * settings.grantedConsents before handing control to it. The network reports back through onViewAd
 * or the native callbacks, which store the request time and notify the listener; failures go to
 * the listener's onError or onNoAd.
 */
package app.ads;

import com.tcc.android.common.R;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;

import com.google.android.gms.ads.nativead.NativeAd;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

import billing.task.UrlRequestTask;
import tv.teads.sdk.AdRatio;
import tv.teads.sdk.InReadAd;

public class AdRequest3
{
    //INFO
    public final String page;
    public final String adType;
    public String serial;
    /**
     * A random UUID per request, used to tie its log lines together.
     */
    public final String requestId;
    public Context context;

    public AdCallback listener;
    public AdNetwork currentNetwork;
    public AdNetwork interstitialNetwork;
    public AdNetwork appOpenNetwork;
    public AdNetwork backupNetwork;


    //SETTINGS
    public ZoneConfig zoneConfig; //ZONA DI RIFERIMENTO
    public AdSettings settings;
    public ArrayList<AdNetwork> networks = new ArrayList<>();
    public int intervalSeconds = 0;
    public String trigger;
    public Boolean useBackup;
    public Map targeting = new HashMap<>();

    /**
     * Set by prepareNetwork so that the next loadBanner uses currentNetwork as it is instead of
     * selecting again. loadBanner clears it.
     */
    public boolean networkPrepared;

    /**
     * A blank request with no settings, zone or networks. Until these are set, selectNetwork
     * returns null and the show methods return false.
     */
    public AdRequest3()
    {
        this.networkPrepared = false;
        this.trigger = "";
        this.requestId = UUID.randomUUID().toString();

        this.page = "";
        this.adType = "";


        this.useBackup = false;
    }


    public AdRequest3(AdSettings settings, String type, String page, Map targeting)
    {
        this.context = settings.context;

        this.adType = type;
        this.page = page;
        this.requestId = UUID.randomUUID().toString();
        this.targeting = targeting;

        this.settings = settings;
        this.serial = settings.serial;

        // An adType with no zone leaves zoneConfig null and networks empty. In that case loadAd
        // does nothing and prepareNetwork returns false.
        this.zoneConfig = settings.zonesByName.containsKey(adType) ? settings.zonesByName.get(adType) : null;
        if(this.zoneConfig != null)
        {
            this.backupNetwork = this.zoneConfig.backupNetwork ;
            this.networks = new ArrayList<>(this.zoneConfig.networks);
        }

        this.networkPrepared = false;
        this.trigger = "";


        this.useBackup = false;
    }

    public String getZoneName()
    {
        return this.zoneConfig != null ? this.zoneConfig.name : "[NO ZONA]";
    }

    /**
     * Stores the interval first; saveLastRequestTime writes nothing while intervalSeconds is 0.
     * An interval of 60 needs more than 60000 ms since the stored time. A null or blank adType is
     * refused.
     */
    public final boolean canRequest(int intervalSeconds)
    {
        this.intervalSeconds = intervalSeconds;

        if(this.intervalSeconds == 0)
            return true;

        else if(this.adType != null && this.adType.trim().length() > 0)
        {
            // The preference key is the prefix plus adType with its first letter upper-cased. For
            // example, "interstitial" reads tccPreferenceBannerLastRequestInterstitial, and
            // saveLastRequestTime builds the same key.
            String postfix = this.adType.substring(0, 1).toUpperCase() + this.adType.substring(1);
            long now = System.currentTimeMillis();
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
            long last = preferences.getLong("tccPreferenceBannerLastRequest" + postfix, 0);

            // With no stored time, an interstitial records the current time and counts as just
            // shown. With the zone's default of 86400 seconds, the first interstitial is refused
            // for a day.
            if(last == 0 && this.adType.equals("interstitial"))
            {
                this.saveLastRequestTime();
                last = now;
            }

            return (now - last) > (this.intervalSeconds*1000L);
        }
        else
            return false;
    }

    /**
     * Nothing happens, and the listener is not told, when there is no zone or the interval has not
     * passed.
     */
    public void loadAd(String trigger)
    {
        if(this.zoneConfig != null && this.canRequest(this.zoneConfig.intervalSeconds))
        {
            // Any other type loads as a banner, but 320x50 loads only when the teadsEnabled
            // resource is true.
            if(this.adType.equals("app_open"))
                this.loadAppOpen(trigger);

            else if(this.adType.equals("interstitial"))
                this.loadInterstitial(trigger);

            else if(!this.adType.equals("320x50") || context.getResources().getBoolean(R.bool.teadsEnabled))
                this.loadBanner(trigger, false);
        }
    }

    /**
     * When no network is found, the failure is reported through onError with adType.
     */
    public final void loadAppOpen(String trigger)
    {
        this.trigger = trigger;

        AdNetwork network = this.selectNetwork();
        if(network != null)
        {
            Log.d("APPADS " + this.requestId + " " + this, "0 get network app_open (" + network.getClass().getSimpleName()+")");

            this.appOpenNetwork = network;
            this.showAppOpen(false);
        }
        else if(this.listener != null)
            this.listener.onError(this.adType);
    }

    /**
     * Each missing consent is reported to onNoAd unless internal is true. The ad is shown only if
     * no consent is missing, and the return value tells whether onShowAd was called. Without a
     * chosen network or settings, it returns false.
     */
    public final boolean showAppOpen(boolean internal)
    {
        if(this.appOpenNetwork != null && this.settings != null)
        {
            boolean hasAllConsents = true;

            ArrayList<String> consents = this.appOpenNetwork.getRequiredConsents(this.settings);
            for(String consent : consents)
            {
                if(!this.settings.grantedConsents.contains(consent))
                {

                    hasAllConsents = false;

                    if(this.listener != null && !internal)
                        this.listener.onNoAd(this, consent);
                }
            }

            if(hasAllConsents)
                this.appOpenNetwork.onShowAd(this, this.trigger);

            return hasAllConsents;
        }

        return false;
    }

    public final void loadInterstitial(String trigger)
    {

        this.trigger = trigger;

        AdNetwork network = this.selectNetwork();
        if(network != null)
        {
            Log.d("APPADS " + this.requestId + " " + this, "0 get network interstitial (" + network.getClass().getSimpleName()+")");

            this.interstitialNetwork = network;
            this.showInterstitial(false);
        }
        else if(this.listener != null)
            this.listener.onError(this.adType);
    }

    /**
     * Uses the same consent gate as showAppOpen, ending in the network's showInterstitial.
     */
    public final boolean showInterstitial(boolean internal)
    {
        if(this.interstitialNetwork != null && this.settings != null)
        {
            boolean hasAllConsents = true;

            ArrayList<String> consents = this.interstitialNetwork.getRequiredConsents(this.settings);
            for(String consent : consents)
            {
                if(!this.settings.grantedConsents.contains(consent))
                {

                    hasAllConsents = false;

                    if(this.listener != null && !internal)
                        this.listener.onNoAd(this, consent);
                }
            }

            if(hasAllConsents)
                this.interstitialNetwork.showInterstitial(this, this.trigger);

            return hasAllConsents;
        }

        return false;
    }

    /*
     * NETWORK
     */
    public final boolean prepareNetwork()
    {
        // Pre-selects the banner network under the zone interval so that the next loadBanner
        // reuses it. When refused, currentNetwork is null and that loadBanner goes straight to the
        // backup or to onError.
        if(this.zoneConfig != null && this.canRequest(this.zoneConfig.intervalSeconds))
            this.currentNetwork = this.selectNetwork();

        else
            this.currentNetwork = null;

        this.networkPrepared = true;

        return this.currentNetwork != null;
    }

    /*
     * NETWORK
     */
    public final AdNetwork selectNetwork()
    {
        // Walks the networks in order and takes the first that passes the page lists, isAvailable,
        // matchesFilters and its coverage roll. Networks that lose the roll stay in the list for
        // later calls.
        Random random = new Random();
        AdNetwork selected = null;

        for(int i = 0; this.networks.size() > i && selected == null; i++)
        {
            AdNetwork network = this.networks.get(i);
            boolean availablePage = true;

            if(this.page != null) //toglie la pagina solo se ne sono state valorizzate (altrimenti sempre incluse)
            {
                // includedPages takes precedence: when it is set, excludedPages is ignored. Page
                // "home" passes with included [home, news], and fails with only excluded [home].
                if(network.includedPages != null || network.excludedPages != null)
                {
                    if(network.includedPages != null)
                        availablePage = network.includedPages.contains(this.page) ;

                    else
                        availablePage = !network.excludedPages.contains(this.page);
                }
            }
            if(!availablePage)
                continue;

            if(
                network.isAvailable(this.settings)
                && network.matchesFilters(this.targeting)
                &&  random.nextInt(100) < network.getCoverage()
            ) {
                selected = network;          }
        }

        if(selected != null)
        {
            // Removing the pick makes a later selection on this request try the remaining
            // networks. The zone's own list is a separate copy and is not changed.
            this.networks.remove(selected);

            // A picked EmptyAdNetwork means the zone shows nothing this time, so no network is
            // returned.
            if(selected instanceof EmptyAdNetwork)
            {
                Log.d("APPADS " + this.requestId + " " + this.getZoneName(), "-1 get network fail (selected not instanceof TCCBannerNetworkEmpty)");
                return null;
            }

            // Returning a copy keeps the state a network sets while serving this request off the
            // zone's shared instance.
            return selected.copyNetwork();
        }
        else
        {
            Log.e("APPADS " + this.requestId + " " + this.getZoneName(), "-1 get network fail (selected not found)");
            return null;
        }
    }

    /**
     * Sends only when tracking is non-null and the trackMode bit for the case is set: bit 1 with
     * no response, bit 2 with a response. For example, mode 2 with a null response sends nothing,
     * and mode 1 with a response also sends nothing.
     */
    public final void sendTrack(int trackMode, String tracking, String page, String requestResponse)
    {
        if(tracking != null && trackMode != 0 && (requestResponse != null || (trackMode & 1) == 1) && ( requestResponse == null || (trackMode & 2) == 2))
        {
            // the tracking request runs on its own thread
            new Thread(new UrlRequestTask(this, page, tracking, requestResponse, 4)).start();
        }
    }



    /**
     * Writes only after canRequest has stored a positive interval, so zones without throttling
     * never record times. apply writes asynchronously.
     */
    public final void saveLastRequestTime()
    {
        if(this.adType != null && this.adType.trim().length() > 0 && this.intervalSeconds > 0)
        {
            String postfix = this.adType.substring(0, 1).toUpperCase() + this.adType.substring(1);
            long now = System.currentTimeMillis();
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putLong("tccPreferenceBannerLastRequest" + postfix, now);
            editor.apply();
        }
    }

    /**
     * useBackup lets a failed selection fall back to backupNetwork.
     */
    public final void loadBanner(String trigger, boolean useBackup)
    {
        this.trigger = trigger;
        this.useBackup = useBackup;

        if (!this.networkPrepared)
            this.currentNetwork = this.selectNetwork();

        // Cleared before the network is used, so a later loadBanner selects a fresh network.
        this.networkPrepared = false;

        if (this.currentNetwork != null)
        {
            Log.d("APPADS " + this.requestId + " " + this, "0 get network " + this.currentNetwork.size + " (" + this.currentNetwork.getClass().getSimpleName()+")");

            this.showBanner(false);
        }
        else if (this.useBackup && this.backupNetwork != null && this.backupNetwork.isAvailable(this.settings))
        {
            // Copied like a selected network. Nulling backupNetwork limits this request to one
            // backup attempt, so a second fallback reaches onError.
            this.currentNetwork = this.backupNetwork.copyNetwork();
            this.backupNetwork = null;

            Log.d("APPADS " + this.requestId + " " + this, "0 get backup (" + this.currentNetwork.toString() + ") "  + this.currentNetwork.size + " (" + this.currentNetwork.getClass().getSimpleName()+")");

            this.showBanner(false);
        }
        //NO AD
        else if (this.listener != null)
            this.listener.onError(this.adType);
    }


    /**
     * Uses the same consent gate as showAppOpen, ending in the network's showBanner.
     */
    public final boolean showBanner(boolean internal)
    {
        if(this.currentNetwork != null && this.settings != null)
        {
            boolean hasAllConsents = true;

            ArrayList<String> consents = this.currentNetwork.getRequiredConsents(this.settings);
            for(String consent : consents)
            {
                if(!this.settings.grantedConsents.contains(consent))
                {

                    hasAllConsents = false;

                    if(this.listener != null && !internal)
                        this.listener.onNoAd(this, consent);
                }
            }

            if(hasAllConsents)
                this.currentNetwork.showBanner(this, this.trigger);

            return hasAllConsents;
        }

        return false;
    }

    /**
     * Storing the time here, when an ad has loaded, starts the interval that canRequest checks.
     */
    public void onViewAd(View ad)
    {
        this.saveLastRequestTime();

        if(this.listener != null)
            this.listener.onViewLoaded(this, this.adType, ad);
    }

    public void onTeadsNativeAd(tv.teads.sdk.NativeAd teadsNativeAd)
    {
        this.saveLastRequestTime();

        if(this.listener != null)
            this.listener.onTeadsNativeAdLoaded(this, this.adType, teadsNativeAd);
    }

    public void onGoogleNativeAd(NativeAd nativeAd)
    {
        this.saveLastRequestTime();

        if(this.listener != null)
            this.listener.onNativeAdLoaded(this, this.adType, nativeAd);
    }

    public void onInReadAd(InReadAd inReadAd, AdRatio ratio)
    {
        this.saveLastRequestTime();

        if(this.listener != null)
            this.listener.onInReadAdLoaded(this, this.adType, inReadAd);
    }

}
