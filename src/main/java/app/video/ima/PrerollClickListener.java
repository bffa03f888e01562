/*
 * Whichever branch runs, the click sets the video path on the activity's view and then hides the
 * clicked button. The preroll request is built once and kept on the activity, so later clicks
 * reuse it. If ads are off, there is no ad config, or the tag URL is empty, the content starts at
 * once instead.
 */
package app.video.ima;

import android.view.View;

import app.ads.AdRequest3;
import app.ads.AdSettings;

import callbacks.ItemClickListener;

import com.google.ads.interactivemedia.v3.api.AdsRequest;
import com.tcc.android.common.TCCApplication;
import com.tcc.android.common.video.VideoActivity;

import java.util.HashMap;

/**
 * Click on the VideoActivity play button: starts the content, or first requests the IMA preroll.
 * The preroll tag URL is the adUnitId of the network the request prepares.
 */
public final class PrerollClickListener implements View.OnClickListener {

    public final Object target;

    public PrerollClickListener(VideoActivity target) {
        super();
        this.target = target;
    }

    @Override
    public void onClick(View view) {
                VideoActivity ac = (VideoActivity) target;
                ac.videoView.setVideoPath(ac.videoPath);
                if (ac.adsEnabled && ac.getApplication() instanceof TCCApplication){
                    AdSettings settings = ((TCCApplication) ac.getApplication()).getAdConfig(ac);
                    // A null config leaves prerollRequest null, so url stays empty below and the
                    // content plays.
                    if (ac.prerollRequest == null && settings != null){
                        ac.prerollRequest = new AdRequest3(settings, "preroll",  ac.page, new HashMap<>());
                    }
                    String url = "";
                    if (ac.prerollRequest != null && ac.prerollRequest.prepareNetwork()){
                        url = ac.prerollRequest.currentNetwork.adUnitId;
                        // A tag containing %%URL%% gets the page address in its place; a blank
                        // pageUrl leaves the placeholder in the tag.
                        if (ac.pageUrl != null && !ac.pageUrl.trim().isEmpty()){
                            url = url.replace("%%URL%%", ac.pageUrl);
                        }
                    }
                    // A whitespace-only URL counts as empty, so no ad request is sent.
                    if (!url.trim().isEmpty()) {
                        // Request video ads.
                        AdsRequest request = ac.imaSdkFactory.createAdsRequest();
                        // Create the ads request.
                        request.setAdTagUrl(url);
                        // Pass the content progress provider to the request.
                        request.setContentProgressProvider(new ItemClickListener(ac, 11));
                        ac.adsLoader.requestAds(request);
                    }
                    else{
                        ac.videoView.start();
                    }
                }
                else{
                    ac.videoView.start();
                }
                // The button is hidden in every branch, including when only the ad request has
                // been sent.
                view.setVisibility(View.GONE);
    }
}
