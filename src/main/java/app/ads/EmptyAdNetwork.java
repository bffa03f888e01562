/*
 * Placeholder network that always counts as available and needs no consent. selectNetwork turns a
 * pick of it into no ad, while loadBanner's backup path shows it directly. When shown, it sends
 * tracking and reports an empty View as the loaded ad.
 */
package app.ads;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;

import org.json.JSONObject;

public final class EmptyAdNetwork extends AdNetwork
{
    public AdRequest3 currentAd;

    public EmptyAdNetwork(JSONObject jsonConfig)
    {
        super(jsonConfig);
    }

    @Override
    public boolean isAvailable(AdSettings settings)
    {
        return true;
    }

    @Override
    public void showBanner(AdRequest3 request, String trigger)
    {
        this.currentAd = request;

        // No response is passed, so tracking is sent only if trackMode has bit 1 set.
        request.sendTrack(this.trackMode, this.getTrackingId(), this.currentAd.page, null);

        this.currentAd.onViewAd(new View(request.context));
    }

    @Override
    public void showInterstitial(AdRequest3 request, String trigger)
    {

    }

    @Override
    public boolean handleActivityResult(FragmentActivity activity, Intent data)
    {
        return false;
    }

    @Override
    public void resume()
    {

    }

    @Override
    public void release()
    {

    }

    @Override
    public void destroy()
    {

    }

    @Override
    public ArrayList<String> getRequiredConsents(AdSettings settings)
    {
        return new ArrayList<>();
    }
}
