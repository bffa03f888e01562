/*
 * Timer task whose type code picks the target's class and the work done on the timer's background
 * thread. Type 0 pushes the adapter's current ad progress to each IMA callback. Type 1 may record
 * and report a pause entry. Type 2 forwards a deferred playhead and marks it reported. Any other
 * type forwards a position update to a reporter, when one is set.
 */
package app.video.ima;

import com.google.ads.interactivemedia.v3.api.player.VideoAdPlayer;
import com.google.ads.interactivemedia.v3.api.player.VideoProgressUpdate;
import com.nielsen.app.sdk.W_2;
import com.nielsen.app.sdk.d0_2;
import com.nielsen.app.sdk.p0_2;
import com.nielsen.app.sdk.z0_2;

import java.util.TimerTask;

import playhead.DeferredPlayheadReport;

import timing.PositionUpdate;

import tracking.PlayheadReporter;

public final class AdProgressTimerTask extends TimerTask{
    public final int type;

    public final Object target;


    public AdProgressTimerTask(Object target, int type) {
        super();
        this.type = type;
        this.target = target;
    }

    @Override
    public void run(){
        switch (type) {
            case 0:
                VideoAdPlayerAdapter adPlayerAdapter = (VideoAdPlayerAdapter) target;
                // Progress is read once per run, so every callback gets the same snapshot.
                VideoProgressUpdate vpu = adPlayerAdapter.getAdProgress();
                for (VideoAdPlayer.VideoAdPlayerCallback callback : adPlayerAdapter.callbacks) {
                    callback.onAdProgress(adPlayerAdapter.adMediaInfo, vpu);
                }
                break;
            case 1:
            W_2 mute = (W_2) target;
            // Returns early unless q0 is true on the target, so nothing is recorded and o0 is left
            // unchanged.
            W_2 audio = mute.q0 ? mute : null;
            if (audio == null) return;
            if (z0_2.L(1) && audio.X != null) {
                // The entry is "PU" followed by r0 and then W, each preceded by z0_2.z. It is
                // built only when z0_2.L(1) holds and the list X exists.
                String sb = "PU" + z0_2.z + audio.r0 + z0_2.z + audio.W;
                audio.X.add(sb);
                audio.e.f('D', "EVENT- (PAUSE) REPORTED. Timestamp: %s, Playhead: %s", audio.r0, audio.W);
                d0_2 chartbeat = audio.G0;
                if (chartbeat != null) {
                    chartbeat.o0(audio.W, audio.r0);
                }
            }
            // o0 is set whenever the q0 check passed, even if no entry was recorded.
            audio.o0 = true;
            break;
            case 2:
                DeferredPlayheadReport chartbeatb = (DeferredPlayheadReport) target;
                ((d0_2) chartbeatb.target).o0(chartbeatb.playhead, chartbeatb.timestamp);
                // reported becomes true only after the forward call returns, so an exception
                // leaves it false.
                chartbeatb.reported = true;
                break;
            default:
                PositionUpdate pending = (PositionUpdate) target;
                p0_2 chartbeatbb = (p0_2) pending.target;
                long position = pending.position;
                long timestamp = pending.timestamp;
                PlayheadReporter scancollector = chartbeatbb.k0;
                // With no reporter set, the update is dropped without notice.
                if (scancollector != null) {
                    scancollector.report(position, timestamp);
                }
                break;
        }
    }
}
