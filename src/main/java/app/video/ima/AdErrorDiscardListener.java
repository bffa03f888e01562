/*
 * Handles ad errors from the IMA ads manager. It logs the error message and the current ad's
 * universal ad IDs, then discards the rest of the current ad break through the activity's
 * adsManager, which must be set when an error arrives.
 */
package app.video.ima;

import android.util.Log;

import com.google.ads.interactivemedia.v3.api.AdErrorEvent;
import com.tcc.android.common.video.VideoActivity;

import java.util.Arrays;

public final class AdErrorDiscardListener implements AdErrorEvent.AdErrorListener  {
    public final VideoActivity activity;

    public AdErrorDiscardListener(VideoActivity activity){
        this.activity = activity;
    }

    @Override
    public void onAdError(AdErrorEvent adErrorEvent) {
        Log.e("TCC IMA VideoActivity",
                "Ad Error: " + adErrorEvent.getError().getMessage());
        Log.i("TCC IMA VideoActivity", "Discarding the current ad break with universal ad Ids: "
                + Arrays.toString(activity.adsManager.getCurrentAd().getUniversalAdIds())
        );
        activity.adsManager.discardAdBreak();
    }
}
