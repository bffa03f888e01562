/*
 * Ad error listener that logs the error message and hands control back to content through
 * VideoActivity.resumeContent, so a failed ad still leads on to the video.
 */
package app.video.ima;

import android.util.Log;

import com.google.ads.interactivemedia.v3.api.AdErrorEvent;
import com.tcc.android.common.video.VideoActivity;

public final class VideoActivityAdErrorLogger implements AdErrorEvent.AdErrorListener  {
    public final VideoActivity activity;

    public VideoActivityAdErrorLogger(VideoActivity activity){
        this.activity = activity;
    }

    @Override
    public void onAdError(AdErrorEvent adErrorEvent) {
        Log.i("TCC IMA VideoActivity", "Ad Error: " + adErrorEvent.getError().getMessage());
        VideoActivity.resumeContent(activity);
    }
}
