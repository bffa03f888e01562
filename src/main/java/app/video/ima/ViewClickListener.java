/*
 * One click listener shared by many views. The constructor's type code selects both the branch and
 * the class the target is cast to, so a mismatched pair throws ClassCastException on click. Type 0
 * starts the video, first requesting a preroll ad when ads apply. Types 1 to 8 drive player
 * controls and text-field end icons. Most of the remaining types pass the target and the clicked
 * view to a static helper of the target's class.
 */
package app.video.ima;

import android.text.Editable;
import android.text.method.PasswordTransformationMethod;
import android.view.View;

import app.ads.AdRequest3;
import app.ads.AdSettings;

import callbacks.ItemClickListener;

import com.google.ads.interactivemedia.v3.api.AdsRequest;
import com.google.android.material.datepicker.k_2;
import com.inmobi.media.A2_2;
import com.inmobi.media.e9;
import com.ogury.ad.internal.d1_2;
import com.tcc.android.common.TCCApplication;
import com.tcc.android.common.video.VideoActivity;

import java.util.HashMap;

import media.TrackParameters;

import playercontrols.ControlsAnimator;
import playercontrols.PlayerControls;
import playercontrols.SettingViewHolder;
import playercontrols.TeamTextSetter;

import textfield.ClearTextIconHandler;
import textfield.DropdownIconHandler;
import textfield.PasswordToggleHandler;

import tv.teads.sdk.core.components.AssetComponent;
import tv.teads.sdk.core.components.player.EndScreen;
import tv.teads.sdk.core.components.player.VideoPlayerComponent;

public final class ViewClickListener implements View.OnClickListener {

    public final int type;

    public final Object target;

    public ViewClickListener(Object target, int type) {
        super();
        this.type = type;
        this.target = target;
    }

    @Override
    public void onClick(View view) {
        switch (type){
            case 0:
                VideoActivity ac = (VideoActivity) target;
                // The path is set before any ad request, so the view is ready whether content
                // starts now or after the ads.
                ac.videoView.setVideoPath(ac.videoPath);
                // Ads are tried only when enabled and the application is a TCCApplication, because
                // getAdConfig is reached through that class. Otherwise the video starts at once.
                if (ac.adsEnabled && ac.getApplication() instanceof TCCApplication){
                    AdSettings settings = ((TCCApplication) ac.getApplication()).getAdConfig(ac);
                    // The preroll request is built once and reused on later clicks. Null settings
                    // leave it null, so no ad URL is produced.
                    if (ac.prerollRequest == null && settings != null){
                        ac.prerollRequest = new AdRequest3(settings, "preroll",  ac.page, new HashMap<>());
                    }
                    // The URL stays empty unless prepareNetwork succeeds. An empty or blank URL
                    // falls back to starting the video directly.
                    String url = "";
                    if (ac.prerollRequest != null && ac.prerollRequest.prepareNetwork()){
                        url = ac.prerollRequest.network.tagUrl;
                        // The %%URL%% placeholder in the tag is replaced by the page URL. For
                        // example, tag "...?u=%%URL%%" with page "p" gives "...?u=p". A blank page
                        // URL leaves the placeholder in place.
                        if (ac.pageUrl != null && !ac.pageUrl.trim().isEmpty()){
                            url = url.replace("%%URL%%", ac.pageUrl);
                        }
                    }
                    if (!url.trim().isEmpty()) {
                        // Request video ads.
                        AdsRequest request = ac.imaSdkFactory.createAdsRequest();
                        // Create the ads request.
                        request.setAdTagUrl(url);
                        // Pass the content progress provider to the request.
                        request.setContentProgressProvider(new ItemClickListener(ac, 11));
                        // The video is not started on this path. Starting it is left to the ad
                        // event and error listeners, which call resumeContent.
                        ac.adsLoader.requestAds(request);
                    }
                    else{
                        ac.videoView.start();
                    }
                }
                else{
                    ac.videoView.start();
                }
                // The clicked view is hidden on every path, so the start control cannot fire
                // twice.
                view.setVisibility(View.GONE);
                break;
            case 1:
                PlayerControls ytDialog = (PlayerControls) target;
                ytDialog.setToggled(!ytDialog.toggled);
                break;
            case 2:
                PlayerControls dazActivity = ((TeamTextSetter) target).controls;
                // Both guards return before anything changes, which leaves the settings window
                // open.
                if (dazActivity.player == null || !dazActivity.player.isCommandAvailable(29)) return;
                TrackParameters parameters = dazActivity.player.getTrackSelectionParameters();
                dazActivity.player.setTrackParameters(parameters.toBuilder()
                        .clearOverrides(1).enableTrackType(1).build());
                // Description slot 1 is updated so the settings list shows the new choice before
                // the window closes.
                dazActivity.settingsAdapter.descriptions[1] = dazActivity.getResources().getString(2131951800);
                dazActivity.settingsWindow.dismiss();

                break;
            case 3:
                SettingViewHolder holder = (SettingViewHolder) target;
                PlayerControls controls = holder.controls;
                // Position 0 opens the speed submenu and 1 opens the track submenu, both anchored
                // on the settings button. Anything else, including -1 for an unbound holder, just
                // closes the window.
                int position = holder.getBindingAdapterPosition();
                View anchor = controls.settingsButton;
                if (position == 0) {
                    controls.showSubmenu(controls.speedAdapter, anchor);
                }
                else if (position == 1) {
                    controls.showSubmenu(controls.trackAdapter, anchor);
                }
                else{
                    controls.settingsWindow.dismiss();
                }
                break;
            case 4:
                PlayerControls dabActivity = ((TeamTextSetter) target).controls;
                if (dabActivity.player == null || !dabActivity.player.isCommandAvailable(29)) return;
                TrackParameters parametersb = dabActivity.player.getTrackSelectionParameters();
                dabActivity.player.setTrackParameters(parametersb.toBuilder()
                        .clearOverrides(3).clearTextLanguages().clearTextRoles().ignoreTextFlags().build());
                dabActivity.settingsWindow.dismiss();
                break;
            case 5:
                ControlsAnimator animator = (ControlsAnimator) target;
                // The interaction is registered for every click, so ids that match neither
                // animator still count.
                animator.onUserInteraction();
                if (view.getId() == 2131362069){
                    animator.nextAnimator.start();
                }
                else if (view.getId() == 2131362068){
                    animator.previousAnimator.start();
                }
                break;
            case 6:
                ClearTextIconHandler sh = (ClearTextIconHandler) target;
                // A null edit text makes the click do nothing. A null Editable skips the clear,
                // but the icon is still refreshed.
                if (sh.editText != null) {
                    Editable edit = sh.editText.getText();
                    if (edit != null) {
                        edit.clear();
                    }
                    sh.refreshIconState();
                }
                break;
            case 7:
                ((DropdownIconHandler) target).onIconClick();
                break;
            case 8:
                PasswordToggleHandler shb = (PasswordToggleHandler) target;
                if (shb.textView != null) {
                    // The selection end is read before the transformation is swapped and restored
                    // after it, keeping the cursor in place. A value of -1 means no selection and
                    // is not restored.
                    int pos = shb.textView.getSelectionEnd();
                    // An active password transformation is removed to show the text. Any other
                    // state, including none, switches to masking.
                    if (shb.textView != null && shb.textView.getTransformationMethod() instanceof PasswordTransformationMethod) {
                        shb.textView.setTransformationMethod(null);
                    } else {
                        shb.textView.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    }
                    if (pos >= 0) {
                        shb.textView.setSelection(pos);
                    }
                    shb.refreshIconState();
                }
                break;
            case 9:
                A2_2 javascriptBridge = (A2_2) target;
                // Hands the target and the clicked view to the class's static helper. Types 10,
                // 11, 13, 14 and the default branch follow the same pattern.
                A2_2.a(javascriptBridge, view);
                break;
            case 10:
                e9 javascriptancer = (e9) target;
                e9.a(javascriptancer, view);
                break;
            case 11:
                d1_2 scrollEvent = (d1_2) target;
                d1_2.a(scrollEvent, view);
                break;

            case 12:
                k_2 dtPick = (k_2) target;
                dtPick.h();
                throw null;
            case 13:
                AssetComponent assetcomp = (AssetComponent) target;
                AssetComponent.a(assetcomp, view);
                break;
            case 14:
                EndScreen.EndscreenActionListener endscreen = (EndScreen.EndscreenActionListener) target;
                EndScreen.c(endscreen, view);
                break;
            default:
                VideoPlayerComponent player = (VideoPlayerComponent) target;
                VideoPlayerComponent.c(player, view);

                break;
        }
    }
}
