package app.ads;

import android.view.View;

import com.google.android.gms.ads.nativead.NativeAd;

import tv.teads.sdk.AdRatio;
import tv.teads.sdk.InReadAd;

/**
 * Request driven by a preload. Results are reported under the preload's id, and no
 * load time is stored.
 */
public final class ZoneAdRequest extends AdRequest3
{
    //ZONA DI PUBBLICITA'
    public AdRequest2 preload;

    /**
     * A preload for one preload id: the preload's networks in config order, its backup, and the
     * settings' context. No zone config, page or targeting.
     */
    public ZoneAdRequest(AdSettings settings, AdRequest2 preload)
    {
        super();
        this.preload = preload;
        this.settings = settings;
        this.context = settings.context;
        this.networks = new java.util.ArrayList<>(preload.networks);
        this.backupNetwork = preload.backupNetwork;
    }

    @Override
    public final String getZoneName()
    {
        // Without a zoneConfig the name comes from preload, so preload must then be set.
        return this.zoneConfig != null ? super.getZoneName() : this.preload.id;
    }

    @Override
    public final void loadAd(String trigger)
    {
        // Dispatches by zone name rather than adType, and skips the interval check and the
        // zoneConfig requirement of the base loadAd.
        if (this.getZoneName().equals("app_open"))
            this.loadAppOpen(trigger);

        else if(this.getZoneName().equals("interstitial"))
            this.loadInterstitial(trigger);

        else
            this.loadBanner(trigger, false);
    }

    @Override
    public final void onInReadAd(InReadAd inReadAd, AdRatio ratio)
    {
        if(this.listener != null)
            this.listener.onInReadAdLoaded(this, this.preload.id, inReadAd);

    }

    @Override
    public final void onGoogleNativeAd(NativeAd nativeAd)
    {
        if (this.listener != null)
            this.listener.onNativeAdLoaded(this, this.preload.id, nativeAd);
    }

    @Override
    public final void onTeadsNativeAd(tv.teads.sdk.NativeAd teadsNativeAd)
    {
        if (this.listener != null)
            this.listener.onTeadsNativeAdLoaded(this, this.preload.id, teadsNativeAd);
    }

    @Override
    public final void onViewAd(final View view)
    {
        if (this.listener != null)
            this.listener.onViewLoaded(this, this.preload.id, view);
    }
}
