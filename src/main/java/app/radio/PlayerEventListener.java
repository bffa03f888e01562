/*
 * Receives Media3 player events for a RadioBasicActivity and turns them into log lines and status
 * updates on that activity. The listener keeps no state of its own. Each callback reads the
 * activity's player and calls updatePlayerStatus: state changes and playing changes pass the
 * playback state, and any error passes -1. Errors are logged with a readable name for their code.
 * Falling behind the live window also restarts playback from the default position.
 */
package app.radio;

import android.util.Log;

import androidx.media3.common.PlaybackException;
import androidx.media3.common.Player;
import androidx.media3.common.Timeline;

import com.tcc.android.common.radio.RadioBasicActivity;

public final class PlayerEventListener implements Player.Listener {
    /**
     * The owning activity, whose player field is read and whose updatePlayerStatus is called by
     * every callback except onTimelineChanged, which only logs.
     */
    public final RadioBasicActivity activity;

    public PlayerEventListener(RadioBasicActivity radioBasicActivity) {
        this.activity = radioBasicActivity;
    }

    @Override
    public final void onTimelineChanged(Timeline timeline, int i) {
        // Only a non-empty timeline has a duration worth logging; an empty one logs a warning
        // instead.
        if (!timeline.isEmpty()) {
            StringBuilder sb = new StringBuilder("onTimelineChanged: ");
            // When the controller is not connected, C.TIME_UNSET (Long.MIN_VALUE + 1) is logged in
            // place of a duration.
            sb.append(this.activity.player.getDuration());
            Log.i("TCC MEDIA3 Activity", sb.toString());
            return;
        }
        Log.w("TCC MEDIA3 Activity", "onTimelineChanged: timeline vuota");
    }

    @Override
    public final void onPlayerError(PlaybackException error) {
        String str;
        int errorCode = error.errorCode;
        RadioBasicActivity radioBasicActivity = this.activity;
        // Behind the live window: jump back to the default position and resume
        if (errorCode == PlaybackException.ERROR_CODE_BEHIND_LIVE_WINDOW) {
            // Order matters: seeking first makes prepare reload from the default position instead
            // of the stale one, and play then resumes output.
            radioBasicActivity.player.seekToDefaultPosition();
            radioBasicActivity.player.prepare();
            radioBasicActivity.player.play();
        }
        // The log line has the form "Player error [NAME] message"; for example, code 1003 gives
        // "Player error [ERROR_CODE_TIMEOUT] " followed by the exception's localized message.
        StringBuilder sb = new StringBuilder("Player error [");
        // Names the negative codes as well as the grouped positive ranges: 1000s general, 2000s
        // I/O, 3000s parsing, 4000s decoding, 5000s audio track, 6000s DRM and 7000s video frame
        // processing.
        switch (errorCode) {
            case -110:
                str = "ERROR_CODE_CONTENT_ALREADY_PLAYING";
                break;
            case -109:
                str = "ERROR_CODE_END_OF_PLAYLIST";
                break;
            case -107:
                str = "ERROR_CODE_SKIP_LIMIT_REACHED";
                break;
            case -106:
                str = "ERROR_CODE_NOT_AVAILABLE_IN_REGION";
                break;
            case -105:
                str = "ERROR_CODE_PARENTAL_CONTROL_RESTRICTED";
                break;
            case -104:
                str = "ERROR_CODE_CONCURRENT_STREAM_LIMIT";
                break;
            case -103:
                str = "ERROR_CODE_PREMIUM_ACCOUNT_REQUIRED";
                break;
            case -102:
                str = "ERROR_CODE_AUTHENTICATION_EXPIRED";
                break;
            case -100:
                str = "ERROR_CODE_DISCONNECTED";
                break;
            case -108:
                str = "ERROR_CODE_SETUP_REQUIRED";
                break;
            case -6:
                str = "ERROR_CODE_NOT_SUPPORTED";
                break;
            case -4:
                str = "ERROR_CODE_PERMISSION_DENIED";
                break;
            case -3:
                str = "ERROR_CODE_BAD_VALUE";
                break;
            case -2:
                str = "ERROR_CODE_INVALID_STATE";
                break;
            case 1000:
                str = "ERROR_CODE_UNSPECIFIED";
                break;
            case 1001:
                str = "ERROR_CODE_REMOTE_ERROR";
                break;
            case 1002:
                str = "ERROR_CODE_BEHIND_LIVE_WINDOW";
                break;
            case 1003:
                str = "ERROR_CODE_TIMEOUT";
                break;
            case 1004:
                str = "ERROR_CODE_FAILED_RUNTIME_CHECK";
                break;
            case 2000:
                str = "ERROR_CODE_IO_UNSPECIFIED";
                break;
            case 2001:
                str = "ERROR_CODE_IO_NETWORK_CONNECTION_FAILED";
                break;
            case 2002:
                str = "ERROR_CODE_IO_NETWORK_CONNECTION_TIMEOUT";
                break;
            case 2003:
                str = "ERROR_CODE_IO_INVALID_HTTP_CONTENT_TYPE";
                break;
            case 2004:
                str = "ERROR_CODE_IO_BAD_HTTP_STATUS";
                break;
            case 2005:
                str = "ERROR_CODE_IO_FILE_NOT_FOUND";
                break;
            case 2006:
                str = "ERROR_CODE_IO_NO_PERMISSION";
                break;
            case 2007:
                str = "ERROR_CODE_IO_CLEARTEXT_NOT_PERMITTED";
                break;
            case 2008:
                str = "ERROR_CODE_IO_READ_POSITION_OUT_OF_RANGE";
                break;
            case 3001:
                str = "ERROR_CODE_PARSING_CONTAINER_MALFORMED";
                break;
            case 3002:
                str = "ERROR_CODE_PARSING_MANIFEST_MALFORMED";
                break;
            case 3003:
                str = "ERROR_CODE_PARSING_CONTAINER_UNSUPPORTED";
                break;
            case 3004:
                str = "ERROR_CODE_PARSING_MANIFEST_UNSUPPORTED";
                break;
            case 4001:
                str = "ERROR_CODE_DECODER_INIT_FAILED";
                break;
            case 4002:
                str = "ERROR_CODE_DECODER_QUERY_FAILED";
                break;
            case 4003:
                str = "ERROR_CODE_DECODING_FAILED";
                break;
            case 4004:
                str = "ERROR_CODE_DECODING_FORMAT_EXCEEDS_CAPABILITIES";
                break;
            case 4005:
                str = "ERROR_CODE_DECODING_FORMAT_UNSUPPORTED";
                break;
            case 4006:
                str = "ERROR_CODE_DECODING_RESOURCES_RECLAIMED";
                break;
            case 5001:
                str = "ERROR_CODE_AUDIO_TRACK_INIT_FAILED";
                break;
            case 5002:
                str = "ERROR_CODE_AUDIO_TRACK_WRITE_FAILED";
                break;
            case 5003:
                str = "ERROR_CODE_AUDIO_TRACK_OFFLOAD_WRITE_FAILED";
                break;
            case 5004:
                str = "ERROR_CODE_AUDIO_TRACK_OFFLOAD_INIT_FAILED";
                break;
            case 6000:
                str = "ERROR_CODE_DRM_UNSPECIFIED";
                break;
            case 6001:
                str = "ERROR_CODE_DRM_SCHEME_UNSUPPORTED";
                break;
            case 6002:
                str = "ERROR_CODE_DRM_PROVISIONING_FAILED";
                break;
            case 6003:
                str = "ERROR_CODE_DRM_CONTENT_ERROR";
                break;
            case 6004:
                str = "ERROR_CODE_DRM_LICENSE_ACQUISITION_FAILED";
                break;
            case 6005:
                str = "ERROR_CODE_DRM_DISALLOWED_OPERATION";
                break;
            case 6006:
                str = "ERROR_CODE_DRM_SYSTEM_ERROR";
                break;
            case 6007:
                str = "ERROR_CODE_DRM_DEVICE_REVOKED";
                break;
            case 6008:
                str = "ERROR_CODE_DRM_LICENSE_EXPIRED";
                break;
            case 7000:
                str = "ERROR_CODE_VIDEO_FRAME_PROCESSOR_INIT_FAILED";
                break;
            case 7001:
                str = "ERROR_CODE_VIDEO_FRAME_PROCESSING_FAILED";
                break;
            default:
                // Unlisted codes are split at PlaybackException.CUSTOM_ERROR_CODE_BASE: a code at
                // or above it is labelled custom, and anything below, such as 1005 or -1, is
                // labelled invalid.
                str = errorCode >= PlaybackException.CUSTOM_ERROR_CODE_BASE ? "custom error code" : "invalid error code";
                break;
        }
        Log.e("TCC MEDIA3 Activity", sb.append(str).append("] ").append(error.getLocalizedMessage()).toString());
        // Status -1 is sent for every error, including the behind-live-window case that was just
        // restarted above.
        radioBasicActivity.updatePlayerStatus(-1);
    }

    @Override
    public final void onIsPlayingChanged(boolean isPlaying) {
        // Reads the player's current playback state instead of using isPlaying, so the status carries the
        // full state, not just playing or not.
        this.activity.updatePlayerStatus(this.activity.player.getPlaybackState());
        Log.d("TCC MEDIA3 Activity", "Player ".concat(isPlaying ? "attivo" : "inattivo"));
    }

    @Override
    public final void onPlaybackStateChanged(int playbackState) {
        Log.d("TCC MEDIA3 Activity", "Player playback state changed [" + playbackState + "]");
        // Passes the raw Media3 state (STATE_IDLE 1, STATE_BUFFERING 2, STATE_READY 3, STATE_ENDED
        // 4) straight to the activity. These are the same values onIsPlayingChanged reads, so the
        // -1 from onPlayerError is the only status outside that set.
        this.activity.updatePlayerStatus(playbackState);
    }
}
