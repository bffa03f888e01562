/*
 * Bundles an int selector and two untyped operands so one small object can act as the callback for
 * several listener interfaces, each method casting b and c to the types it needs. The
 * single-argument invoke switches on a to forward the pair to a static AnalyticsCollector method;
 * its default case stores a loaded track format as pending on a MetricsRecorder. updateMetrics
 * runs once per batch of player events: it snapshots the entries for the flagged events and
 * updates sessions, then reports DRM, error, track-format, network and playback-state metrics
 * through the recorder's executor, and finally closes every session when event 1028 is flagged.
 * What persists between batches lives on the MetricsRecorder (current and pending formats, network
 * type, state, pending error), so each batch reports only what changed.
 */
package com.google.android.exoplayer2.analytics;

import audio.CodecInitException;
import audio.DecoderException;

import dispatch.PendingEvent;

import drm.DrmException;
import drm.DrmProvisionException;
import drm.DrmResourceException;

import source.ItemClickListener;
import source.EventPayload;

import errors.PlaybackErrorInfo;

import android.content.Context;
import android.media.DeniedByServerException;
import android.media.MediaCodec;
import android.media.MediaDrm;
import android.media.MediaDrmResetException;
import android.media.NotProvisionedException;
import android.media.metrics.NetworkEvent;
import android.media.metrics.PlaybackErrorEvent;
import android.media.metrics.PlaybackMetrics;
import android.media.metrics.PlaybackStateEvent;
import android.os.SystemClock;
import android.system.ErrnoException;
import android.system.OsConstants;
import android.util.SparseArray;

import codec.CodecException;
import codec.DecoderFailure;

import collect.ReadOnlyListIterator;

import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.audio.AudioAttributes;
import com.google.android.exoplayer2.metadata.Metadata;
import com.google.android.exoplayer2.util.ListenerSet;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.Iterator;
import java.util.Objects;
import java.util.UUID;
import java.util.concurrent.Executor;

import metrics.EventBuilders;
import metrics.EventEntry;
import metrics.MetricsHelper;
import metrics.MetricsRecorder;
import metrics.SessionEntry;
import metrics.SessionManager;
import metrics.SessionRegistry;

import player.PlaybackErrorDetail;

import common.MediaSourceException;
import common.PlaybackError;
import common.PlayerWrapper;
import common.PeriodId;
import common.RendererTrack;
import common.AvailableCommands;
import common.EventFlags;
import common.DrmSchemeIds;
import common.DrmInitData;
import common.TrackFormat;

import tv.teads.android.exoplayer2.Player;
import tv.teads.android.exoplayer2.TracksInfo;
import tv.teads.android.exoplayer2.util.FlagSet;
import tv.teads.android.exoplayer2.video.VideoSize;
import tv.teads.sdk.utils.reporter.core.StoredReportProcessor;
import tv.teads.sdk.utils.reporter.core.TeadsCrashController;

import util.CrashReportCallback;
import util.EventCallback;
import util.NetworkConnectivity;
import util.Utils;

import datasource.ConnectionException;
import datasource.FileDataSourceException;
import datasource.HttpStatusException;
import datasource.InvalidResponseCodeException;
import datasource.NetworkException;

/** Dispatches several listener callbacks; {@link #a} selects which one. */
public final class m_2
    implements ListenerSet.Event,
        StoredReportProcessor.OnCrashReportProcessed,
        tv.teads.android.exoplayer2.util.ListenerSet.Event,
        tv.teads.android.exoplayer2.util.ListenerSet.IterationFinishedEvent,
        CrashReportCallback,
        EventCallback {
  /**
   * Read only by invoke(Object); the other callback methods ignore it.
   */
  public final int a;
  /**
   * b and c have no fixed type: each method casts them without checks, so an instance built for
   * one callback and used through another throws ClassCastException.
   */
  public final Object b;
  public final Object c;

  public m_2(int eventType, Object target, Object extra) {
    this.a = eventType;
    this.b = target;
    this.c = extra;
  }

  @Override
  public void a(int crashId) {
    // Passes b as the crash controller, c as the Context and the crash id to a static method; a is
    // not consulted.
    TeadsCrashController.b((TeadsCrashController) b, (Context) c, crashId);
  }

  @Override
  public void invoke(Object listener, FlagSet flags) {
    // Passes b as the collector, c as the player, then the listener and the event flags, to a
    // static collector method; a is not consulted.
    tv.teads.android.exoplayer2.analytics.AnalyticsCollector.U(
        (tv.teads.android.exoplayer2.analytics.AnalyticsCollector) b,
        (Player) c,
        (tv.teads.android.exoplayer2.analytics.AnalyticsListener) listener,
        flags);
  }

  /**
   * Here b must be the SessionRegistry, c the player and the listener a MetricsRecorder. Steps run
   * in a fixed order: sessions are updated first so session ids are current, then error, format,
   * network and state reports all use the same realtimeMs.
   */
  @Override
  public void updateMetrics(Object listener, EventFlags flags) {
    SessionRegistry sessionRegistry = (SessionRegistry) b;
    PlayerWrapper player = (PlayerWrapper) c;
    MetricsRecorder metricsRecorder = (MetricsRecorder) listener;

    // Copies only the flagged events' entries out of the registry; requireNonNull makes a flagged
    // event with no registered entry throw before any recorder state changes.
    SparseArray<EventEntry> eventEntries = sessionRegistry.entries;
    SparseArray<EventEntry> eventEntries2 = new SparseArray<>(flags.events.size());
    for (int i = 0; i < flags.events.size(); i++) {
      int event = flags.get(i);
      EventEntry eventEntry = eventEntries.get(event);
      Objects.requireNonNull(eventEntry);
      eventEntries2.append(event, eventEntry);
    }
    metricsRecorder.getClass();
    // An empty batch returns here, so no session, error, format, network or state work is done.
    if (flags.events.size() == 0) {
      return;
    }

    // Session bookkeeping per flagged event in flag order: events 0 and 11 prune and refresh
    // sessions under the manager's lock, every other event goes through updateSessions.
    for (int i = 0; i < flags.events.size(); i++) {
      int event = flags.get(i);
      EventEntry eventEntry = eventEntries2.get(event);
      Objects.requireNonNull(eventEntry);
      if (event == 0) {
        SessionManager sessionManager = metricsRecorder.sessionManager;
        // The lock covers reading and replacing currentPeriod together with walking the sessions
        // map.
        synchronized (sessionManager) {
          sessionManager.listener.getClass();
          // The old period is kept so each session can be tested against both the old and the new
          // period after currentPeriod is replaced.
          PeriodId shouldBeDeleted = sessionManager.currentPeriod;
          sessionManager.currentPeriod = eventEntry.period;
          Iterator<SessionEntry> iterator = sessionManager.sessions.values().iterator();
          while (iterator.hasNext()) {
            SessionEntry sessionEntry = iterator.next();
            // A session is dropped if it is not valid across the period change or has finished at
            // this event; removal goes through the iterator so the loop can keep walking the same
            // view.
            if (!sessionEntry.isValidFor(shouldBeDeleted, sessionManager.currentPeriod)
                || sessionEntry.isFinishedAt(eventEntry)) {
              iterator.remove();
              // Only sessions marked created are reported: the focused one is ended first, then
              // the listener records this event with the session id.
              if (sessionEntry.isCreated) {
                boolean belongsToFocusedSession =
                    sessionEntry.sessionId.equals(sessionManager.currentSessionId);
                if (belongsToFocusedSession) {
                  sessionManager.endCurrentSession(sessionEntry);
                }
                sessionManager.listener.recordEvent(eventEntry, sessionEntry.sessionId);
              }
            }
          }
          // After pruning, the current session is re-derived from this event's entry.
          sessionManager.refreshCurrentSession(eventEntry);
        }
      } else if (event == 11) {
        SessionManager sessionManager = metricsRecorder.sessionManager;
        int reason = metricsRecorder.discontinuityReason;
        synchronized (sessionManager) {
          sessionManager.listener.getClass();
          boolean isFinalState = reason == 0;
          Iterator<SessionEntry> iterator = sessionManager.sessions.values().iterator();
          while (iterator.hasNext()) {
            SessionEntry sessionEntry = iterator.next();
            // Unlike event 0, only the finished-at test applies here and currentPeriod is left
            // unchanged.
            if (sessionEntry.isFinishedAt(eventEntry)) {
              iterator.remove();
              if (sessionEntry.isCreated) {
                boolean belongsToFocusedSession =
                    sessionEntry.sessionId.equals(sessionManager.currentSessionId);
                if (isFinalState) {
                  if (belongsToFocusedSession && sessionEntry.isActive) {
                    // Do nothing.
                  }
                }
                if (belongsToFocusedSession) {
                  sessionManager.endCurrentSession(sessionEntry);
                }
                sessionManager.listener.recordEvent(eventEntry, sessionEntry.sessionId);
              }
            }
          }
          sessionManager.refreshCurrentSession(eventEntry);
        }
      } else {
        metricsRecorder.sessionManager.updateSessions(eventEntry);
      }
    }

    // One timestamp for the whole batch, so every event submitted below has the same offset from
    // startTimeMs.
    long realtimeMs = SystemClock.elapsedRealtime();
    // Event 0 passes its period and payload on only while a metrics builder exists.
    if (flags.events.get(0)) {
      EventEntry eventEntry = eventEntries2.get(0);
      Objects.requireNonNull(eventEntry);
      PeriodId periodId = eventEntry.period;
      EventPayload payload = eventEntry.payload;
      if (metricsRecorder.metricsBuilder != null) {
        metricsRecorder.updatePeriod(periodId, payload);
      }
    }
    // Event 2: scans renderer tracks in order and takes the DRM init data of the first selected
    // format that has any; the labeled break leaves both loops at once, and with no such format
    // drmInitData ends null and nothing is set.
    if (flags.events.get(2)) {
      if (metricsRecorder.metricsBuilder != null) {
        // First DRM data found on a selected track, if any.
        DrmInitData drmInitData = null;
        ReadOnlyListIterator trackIterator =
            player.getAvailableCommands().rendererTracks.listIterator(0);
        search:
        while (trackIterator.hasNext()) {
          RendererTrack trackGroup = (RendererTrack) trackIterator.next();
          for (int selectionMask = 0; selectionMask < trackGroup.length; selectionMask++) {
            if (trackGroup.selected[selectionMask]) {
              drmInitData = trackGroup.group.formats[selectionMask].drmInitData;
              if (drmInitData != null) {
                break search;
              }
            }
          }
        }
        if (drmInitData != null) {
          PlaybackMetrics.Builder builder = metricsRecorder.metricsBuilder;
          int sdkInt = Utils.SDK_INT;
          int drmType = 1;
          // Stops at the first scheme matching one of the three DrmSchemeIds constants, giving 3,
          // 2 or 6; with no match the value stays 1. Example: schemes [unmatched UUID,
          // PLAYREADY_UUID] give 2.
          for (int schemeIndex = 0; schemeIndex < drmInitData.schemeCount; schemeIndex++) {
            UUID uuid = drmInitData.schemeData[schemeIndex].uuid;
            if (uuid.equals(DrmSchemeIds.WIDEVINE_UUID)) {
              drmType = 3;
              break;
            } else if (uuid.equals(DrmSchemeIds.PLAYREADY_UUID)) {
              drmType = 2;
              break;
            } else if (uuid.equals(DrmSchemeIds.CLEARKEY_UUID)) {
              drmType = 6;
              break;
            }
          }
          MetricsHelper.setDrmType(builder, drmType);
        }
      }
    }
    // Event 1011 only increments drmSessionCount.
    if (flags.events.get(1011)) {
      metricsRecorder.drmSessionCount++;
    }

    // The value set in the branches just below is replaced by the state chain further down in
    // every case.
    int state;
    // A pending player error becomes exactly one error event and is then cleared, so a later batch
    // does not report it again.
    PlaybackError playerError = metricsRecorder.pendingPlayerError;
    if (playerError == null) {
      state = 11;
    } else {
      PlaybackErrorInfo errorInfo;
      int playerErrorType = playerError.errorCode;
      Context context = metricsRecorder.context;
      // A recorder playbackState of 4 picks code 10 instead of 11 for network and media-source
      // causes below.
      boolean ignoresSilence = metricsRecorder.playbackState == 4;

      // Error code 1001 skips all cause inspection.
      if (playerErrorType == 1001) {
        errorInfo = new PlaybackErrorInfo(20, 0);

      } else {
        boolean isRenderer = false;
        int rendererFormatSupport = 0;

        // Only PlaybackErrorDetail carries a renderer type and format support; for any other error
        // isRenderer stays false and the renderer branches below are skipped.
        if (playerError instanceof PlaybackErrorDetail) {
          PlaybackErrorDetail exoPlaybackException = (PlaybackErrorDetail) playerError;
          isRenderer = (exoPlaybackException.type == 1);
          rendererFormatSupport = exoPlaybackException.formatSupport;
        }
        Throwable cause = playerError.getCause();
        // getClass() serves as a null check: an error without a cause throws NullPointerException
        // here.
        cause.getClass();
        // IOException causes are classified by concrete subtype in this order, and the first
        // matching instanceof wins.
        if (cause instanceof IOException) {
          if (cause instanceof InvalidResponseCodeException) {
            InvalidResponseCodeException invalidResponseCodeException =
                (InvalidResponseCodeException) cause;
            // The HTTP response code becomes the sub-error code.
            errorInfo =
                new PlaybackErrorInfo(5, invalidResponseCodeException.responseCode);

          } else if (cause instanceof NetworkException || cause instanceof MediaSourceException) {
            errorInfo = new PlaybackErrorInfo(ignoresSilence ? 10 : 11, 0);
          } else if (cause instanceof HttpStatusException
              || cause instanceof ConnectionException) {
            // Connectivity type 1 takes priority over the inner cause; otherwise the wrapped cause
            // gives 6 for UnknownHostException, 7 for SocketTimeoutException, 4 for an
            // HttpStatusException of type 1, else 8.
            int networkConnectivityType = NetworkConnectivity.getInstance(context).getNetworkType();
            if (networkConnectivityType == 1) {
              errorInfo = new PlaybackErrorInfo(3, 0);
            } else {
              Throwable innerCause = cause.getCause();
              if (innerCause instanceof UnknownHostException) {
                errorInfo = new PlaybackErrorInfo(6, 0);
              } else if (innerCause instanceof SocketTimeoutException) {
                errorInfo = new PlaybackErrorInfo(7, 0);
              } else if (cause instanceof HttpStatusException
                  && ((HttpStatusException) cause).type == 1) {
                errorInfo = new PlaybackErrorInfo(4, 0);
              } else {
                errorInfo = new PlaybackErrorInfo(8, 0);
              }
            }
          } else if (playerErrorType == 1002) {
            errorInfo = new PlaybackErrorInfo(21, 0);
          } else if (cause instanceof DrmException) {
            // DRM failures are classified by the cause they wrap; a null inner cause throws at
            // getClass().
            Throwable drmCauseCause = cause.getCause();
            drmCauseCause.getClass();
            if (drmCauseCause instanceof MediaDrm.MediaDrmStateException) {
              // The number parsed from the state exception's diagnostic info becomes the sub-error
              // code, and its category picks the main code.
              int drmErrorCode =
                  Utils.parseErrorCode(
                      ((MediaDrm.MediaDrmStateException) drmCauseCause).getDiagnosticInfo());
              // Example: a parsed code whose category is 6004 yields (25, code); any category
              // outside 6002 to 6005 yields 27.
              int metricsErrorCode =
                  switch (Utils.getErrorCategory(drmErrorCode)) {
                    case 6002 -> 24;
                    case 6003 -> 28;
                    case 6004 -> 25;
                    case 6005 -> 26;
                    default -> 27;
                  };
              errorInfo = new PlaybackErrorInfo(metricsErrorCode, drmErrorCode);
            } else if (Utils.SDK_INT >= 23 && drmCauseCause instanceof MediaDrmResetException) {
              errorInfo = new PlaybackErrorInfo(27, 0);
            } else if (drmCauseCause instanceof NotProvisionedException) {
              errorInfo = new PlaybackErrorInfo(24, 0);
            } else if (drmCauseCause instanceof DeniedByServerException) {
              errorInfo = new PlaybackErrorInfo(29, 0);
            } else if (drmCauseCause instanceof DrmProvisionException) {
              errorInfo = new PlaybackErrorInfo(23, 0);
            } else if (drmCauseCause instanceof DrmResourceException) {
              errorInfo = new PlaybackErrorInfo(28, 0);
            } else {
              errorInfo = new PlaybackErrorInfo(30, 0);
            }
          } else if (cause instanceof FileDataSourceException
              && cause.getCause() instanceof FileNotFoundException) {
            Throwable fileNotFoundCause = cause.getCause();
            fileNotFoundCause.getClass();
            Throwable fileNotFoundCause2 = fileNotFoundCause.getCause();
            if (fileNotFoundCause2 instanceof ErrnoException
                && ((ErrnoException) fileNotFoundCause2).errno == OsConstants.EACCES) {
              errorInfo = new PlaybackErrorInfo(32, 0);
            } else {
              errorInfo = new PlaybackErrorInfo(31, 0);
            }
          } else {
            // Every other IOException falls back to 9.
            errorInfo = new PlaybackErrorInfo(9, 0);
          }
        } else if ((isRenderer)
              && (rendererFormatSupport == 0
                  || rendererFormatSupport == 1)) {
          errorInfo = new PlaybackErrorInfo(35, 0);
        } else if ((isRenderer) && rendererFormatSupport == 3) {
          errorInfo = new PlaybackErrorInfo(15, 0);
        } else if ((isRenderer) && rendererFormatSupport == 2) {
          errorInfo = new PlaybackErrorInfo(23, 0);
        } else if (cause instanceof CodecException) {
          // The codec's diagnostic string is parsed into the sub-error code.
          int diagnosticsInfo = Utils.parseErrorCode(((CodecException) cause).diagnosticInfo);
          errorInfo = new PlaybackErrorInfo(13, diagnosticsInfo);
        } else if (cause instanceof DecoderFailure) {
          int diagnosticsInfo = ((DecoderFailure) cause).errorCode;
          errorInfo = new PlaybackErrorInfo(14, diagnosticsInfo);
        } else if (cause instanceof OutOfMemoryError) {
          // Shares main code 14 with DecoderFailure but has no sub-error code.
          errorInfo = new PlaybackErrorInfo(14, 0);
        } else if (cause instanceof DecoderException) {
          int diagnosticsInfo = ((DecoderException) cause).errorCode;
          errorInfo = new PlaybackErrorInfo(17, diagnosticsInfo);
        } else if (cause instanceof CodecInitException) {
          int diagnosticsInfo = ((CodecInitException) cause).errorCode;
          errorInfo = new PlaybackErrorInfo(18, diagnosticsInfo);
        } else if (cause instanceof MediaCodec.CryptoException) {
          MediaCodec.CryptoException mediaCodecCryptoException = (MediaCodec.CryptoException) cause;
          int drmErrorCode = mediaCodecCryptoException.getErrorCode();
          int metricsErrorCode =
              switch (Utils.getErrorCategory(drmErrorCode)) {
                case 6002 -> 24;
                case 6003 -> 28;
                case 6004 -> 25;
                case 6005 -> 26;
                default -> 27;
              };
          errorInfo = new PlaybackErrorInfo(metricsErrorCode, drmErrorCode);
        } else {
          // Any unmatched cause is reported as 22.
          errorInfo = new PlaybackErrorInfo(22, 0);
        }
      }

      // Time is measured from the recorder's startTimeMs; the original error object is attached to
      // the event.
      PlaybackErrorEvent playbackErrorEvent =
          EventBuilders.playbackErrorBuilder()
              .setTimeSinceCreatedMillis(realtimeMs - metricsRecorder.startTimeMs)
              .setErrorCode(errorInfo.errorCode)
              .setSubErrorCode(errorInfo.subErrorCode)
              .setException(playerError)
              .build();
      // The event is submitted to the recorder's executor rather than sent inline;
      // hasReportedEvent is then set and pendingPlayerError cleared.
      Executor executor = metricsRecorder.executor;
      state = 11;
      executor.execute(
          new tv.teads.android.exoplayer2.video.d_2(11, metricsRecorder, playbackErrorEvent));
      metricsRecorder.hasReportedEvent = true;
      metricsRecorder.pendingPlayerError = null;
    }
    // Event 2 again: for each of containsType 2, 1 and 3 that is false while the matching current
    // video, audio or text format is set, that format is cleared and reported as a change to null;
    // if none of the three types is present, nothing is cleared.
    if (flags.events.get(2)) {
      AvailableCommands availableCommands = player.getAvailableCommands();
      boolean useVideoFormat = availableCommands.containsType(2);
      boolean useAudioFormat = availableCommands.containsType(1);
      boolean useTextFormat = availableCommands.containsType(3);
      if (useVideoFormat || useAudioFormat || useTextFormat) {
        if (!useVideoFormat && !Objects.equals(metricsRecorder.currentVideoFormat, null)) {
          int reason = metricsRecorder.currentVideoFormat == null ? 1 : 0;
          metricsRecorder.currentVideoFormat = null;
          metricsRecorder.reportTrackChange(1, realtimeMs, /* format= */ null, reason);
        }
        if (!useAudioFormat && !Objects.equals(metricsRecorder.currentAudioFormat, null)) {
          int reason = metricsRecorder.currentAudioFormat == null ? 1 : 0;
          metricsRecorder.currentAudioFormat = null;
          metricsRecorder.reportTrackChange(0, realtimeMs, /* format= */ null, reason);
        }
        if (!useTextFormat && !Objects.equals(metricsRecorder.currentTextFormat, null)) {
          int reason = metricsRecorder.currentTextFormat == null ? 1 : 0;
          metricsRecorder.currentTextFormat = null;
          metricsRecorder.reportTrackChange(2, realtimeMs, /* format= */ null, reason);
        }
      }
    }
    // A pending video format is reported once isReady accepts it; a format with height -1 is left
    // pending for a later batch instead of being cleared.
    if (metricsRecorder.isReady(metricsRecorder.pendingVideoFormat)) {
      PendingEvent pendingFormatReporting = metricsRecorder.pendingVideoFormat;
      TrackFormat format = (TrackFormat) pendingFormatReporting.format;
      if (format.height != -1) {
        int pendingReason = pendingFormatReporting.reason;
        // An equal format is not re-reported, but the pending entry is still cleared. Reason 0
        // with no current format becomes 1: a first format with reason 0 reports 1, a later change
        // with reason 0 reports 0.
        if (!Objects.equals(metricsRecorder.currentVideoFormat, format)) {
          int reason =
              metricsRecorder.currentVideoFormat == null && pendingReason == 0 ? 1 : pendingReason;
          metricsRecorder.currentVideoFormat = format;
          metricsRecorder.reportTrackChange(1, realtimeMs, format, reason);
        }
        metricsRecorder.pendingVideoFormat = null;
      }
    }
    // Audio follows the video rule without the height check; text below does the same.
    if (metricsRecorder.isReady(metricsRecorder.pendingAudioFormat)) {
      PendingEvent pendingFormatReporting = metricsRecorder.pendingAudioFormat;
      TrackFormat format = (TrackFormat) pendingFormatReporting.format;
      int pendingReason = pendingFormatReporting.reason;
      if (!Objects.equals(metricsRecorder.currentAudioFormat, format)) {
        int reason =
            metricsRecorder.currentAudioFormat == null && pendingReason == 0 ? 1 : pendingReason;
        metricsRecorder.currentAudioFormat = format;
        metricsRecorder.reportTrackChange(0, realtimeMs, format, reason);
      }
      metricsRecorder.pendingAudioFormat = null;
    }
    if (metricsRecorder.isReady(metricsRecorder.pendingTextFormat)) {
      PendingEvent pendingFormatReporting = metricsRecorder.pendingTextFormat;
      TrackFormat format = (TrackFormat) pendingFormatReporting.format;
      int pendingReason = pendingFormatReporting.reason;
      if (!Objects.equals(metricsRecorder.currentTextFormat, format)) {
        int reason =
            metricsRecorder.currentTextFormat == null && pendingReason == 0 ? 1 : pendingReason;
        metricsRecorder.currentTextFormat = format;
        metricsRecorder.reportTrackChange(2, realtimeMs, format, reason);
      }
      metricsRecorder.pendingTextFormat = null;
    }

    // Maps the connectivity type to the NetworkEvent network type.
    int networkType =
        switch (NetworkConnectivity.getInstance(metricsRecorder.context).getNetworkType()) {
          case 0 -> 0;
          case 1 -> 9;
          case 2 -> 2;
          case 3 -> 4;
          case 4 -> 5;
          case 5 -> 6;
          case 7 -> 3;
          case 9 -> 8;
          case 10 -> 7;
          default -> 1;
        };
    // A network event is sent only when the mapped type differs from the stored one, so repeated
    // batches on the same network send nothing; unlisted connectivity types map to 1.
    if (networkType != metricsRecorder.networkType) {
      metricsRecorder.networkType = networkType;
      NetworkEvent networkEvent =
          EventBuilders.networkEventBuilder()
              .setNetworkType(networkType)
              .setTimeSinceCreatedMillis(realtimeMs - metricsRecorder.startTimeMs)
              .build();
      metricsRecorder.executor.execute(
          new tv.teads.android.exoplayer2.video.d_2(10, metricsRecorder, networkEvent));
    }

    // isSeeking is cleared as soon as the player is in any state other than 2.
    if (player.getPlaybackState() != 2) {
      metricsRecorder.isSeeking = false;
    }
    // hasFatalError follows the player: cleared when it has no error, set only when event 10 is in
    // the batch, and otherwise kept from before.
    if (player.getPlayerError() == null) {
      metricsRecorder.hasFatalError = false;
    } else if (flags.events.get(10)) {
      metricsRecorder.hasFatalError = true;
    }

    // Priority order: seeking gives 5, a fatal error 13, then the player state. In state 2 coming
    // from 0, 2 or 12 the value stays 2, otherwise play-when-ready and suppression give 7, 10 or
    // 6. Example: previous 3, state 2, playing, no suppression gives 6. State 1 gives 12 unless
    // the previous state is 0; any other case keeps the previous state.
    int playbackState = player.getPlaybackState();
    if (metricsRecorder.isSeeking) {
      state = 5;
    } else if (metricsRecorder.hasFatalError) {
      state = 13;
    } else if (playbackState == 4) {
      state = 11;
    } else if (playbackState == 2) {
      if (metricsRecorder.currentState == 0
          || metricsRecorder.currentState == 2
          || metricsRecorder.currentState == 12) {
        state = 2;
      } else if (!player.getPlayWhenReady()) {
        state = 7;
      } else if (player.getPlaybackSuppressionReason() != 0) {
        state = 10;
      } else {
        state = 6;
      }
    } else if (playbackState == 3) {
      if (!player.getPlayWhenReady()) {
        state = 4;
      } else if (player.getPlaybackSuppressionReason() != 0) {
        state = 9;
      } else {
        state = 3;
      }
    } else if (playbackState == 1 && metricsRecorder.currentState != 0) {
      state = 12;
    } else {
      state = metricsRecorder.currentState;
    }
    // Only a change is reported; currentState and hasReportedEvent are updated before the event
    // goes to the executor.
    if (metricsRecorder.currentState != state) {
      metricsRecorder.currentState = state;
      metricsRecorder.hasReportedEvent = true;
      PlaybackStateEvent playbackStateEvent =
          com.google.ads.interactivemedia.v3.internal.a_2.i()
              .setState(metricsRecorder.currentState)
              .setTimeSinceCreatedMillis(realtimeMs - metricsRecorder.startTimeMs)
              .build();
      metricsRecorder.executor.execute(
          new tv.teads.android.exoplayer2.video.d_2(13, metricsRecorder, playbackStateEvent));
    }

    // Event 1028 ends the focused session if there is one, then removes every session and records
    // the event for each created one; here the listener is checked for null before recording.
    if (flags.events.get(1028)) {
      SessionManager sessionManager = metricsRecorder.sessionManager;
      EventEntry eventEntry = eventEntries2.get(1028);
      Objects.requireNonNull(eventEntry);
      synchronized (sessionManager) {
        String activeSessionId = sessionManager.currentSessionId;
        if (activeSessionId != null) {
          // A current session id without a matching map entry throws NullPointerException.
          SessionEntry activeSessionEntry =
              (SessionEntry) sessionManager.sessions.get(activeSessionId);
          Objects.requireNonNull(activeSessionEntry);
          sessionManager.endCurrentSession(activeSessionEntry);
        }
        Iterator<SessionEntry> iterator2 = sessionManager.sessions.values().iterator();
        while (iterator2.hasNext()) {
          SessionEntry sessionEntry = iterator2.next();
          iterator2.remove();
          if (sessionEntry.isCreated) {
            MetricsRecorder recorder = sessionManager.listener;
            if (recorder != null) {
              recorder.recordEvent(eventEntry, sessionEntry.sessionId);
            }
          }
        }
      }
    }
  }

  @Override
  public void invoke(Object listener) {
    // Each case casts b to an event time and c to the payload type that case expects, then
    // forwards both with the listener to a static collector method; cases 0 to 4 use this
    // package's types, 6 to 13 the other player package's. Values without a case, such as 5 or 12,
    // reach the default branch.
    switch (a) {
      case 0:
        AnalyticsCollector.P(
            (AnalyticsListener.EventTime) b, (Metadata) c, (AnalyticsListener) listener);
        break;
      case 1:
        AnalyticsCollector.z((AnalyticsListener.EventTime) b,
            (com.google.android.exoplayer2.Player.Commands) c,
            (AnalyticsListener) listener);
        break;
      case 2:
        AnalyticsCollector.U(
            (AnalyticsListener.EventTime) b, (PlaybackParameters) c, (AnalyticsListener) listener);
        break;
      case 3:
        AnalyticsCollector.N(
            (AnalyticsListener.EventTime) b, (PlaybackException) c, (AnalyticsListener) listener);
        break;
      case 4:
        AnalyticsCollector.G(
            (AnalyticsListener.EventTime) b, (AudioAttributes) c, (AnalyticsListener) listener);
        break;
      case 6:
        tv.teads.android.exoplayer2.analytics.AnalyticsCollector.y(
            (tv.teads.android.exoplayer2.analytics.AnalyticsListener.EventTime) b,
            (TracksInfo) c,
            (tv.teads.android.exoplayer2.analytics.AnalyticsListener) listener);
        break;
      case 7:
        tv.teads.android.exoplayer2.analytics.AnalyticsCollector.I(
            (tv.teads.android.exoplayer2.analytics.AnalyticsListener.EventTime) b,
            (tv.teads.android.exoplayer2.metadata.Metadata) c,
            (tv.teads.android.exoplayer2.analytics.AnalyticsListener) listener);
        break;
      case 8:
        tv.teads.android.exoplayer2.analytics.AnalyticsCollector.Q(
            (tv.teads.android.exoplayer2.analytics.AnalyticsListener.EventTime) b,
            (Player.Commands) c,
            (tv.teads.android.exoplayer2.analytics.AnalyticsListener) listener);
        break;
      case 9:
        tv.teads.android.exoplayer2.analytics.AnalyticsCollector.m0(
            (tv.teads.android.exoplayer2.analytics.AnalyticsListener.EventTime) b,
            (VideoSize) c,
            (tv.teads.android.exoplayer2.analytics.AnalyticsListener) listener);
        break;
      case 10:
        tv.teads.android.exoplayer2.analytics.AnalyticsCollector.r(
            (tv.teads.android.exoplayer2.analytics.AnalyticsListener.EventTime) b,
            (tv.teads.android.exoplayer2.audio.AudioAttributes) c,
            (tv.teads.android.exoplayer2.analytics.AnalyticsListener) listener);
        break;
      case 11:
        tv.teads.android.exoplayer2.analytics.AnalyticsCollector.j(
            (tv.teads.android.exoplayer2.analytics.AnalyticsListener.EventTime) b,
            (tv.teads.android.exoplayer2.PlaybackParameters) c,
            (tv.teads.android.exoplayer2.analytics.AnalyticsListener) listener);
        break;
      case 13:
        tv.teads.android.exoplayer2.analytics.AnalyticsCollector.W(
            (tv.teads.android.exoplayer2.analytics.AnalyticsListener.EventTime) b,
            (tv.teads.android.exoplayer2.PlaybackException) c,
            (tv.teads.android.exoplayer2.analytics.AnalyticsListener) listener);
        break;
      default:
        {
          // Keeps the loaded format until it can be reported for its track type.
          EventEntry eventEntry = (EventEntry) b;
          ItemClickListener loadData = (ItemClickListener) c;
          MetricsRecorder metricsRecorder = (MetricsRecorder) listener;
          metricsRecorder.getClass();
          // Nothing is stored without a payload, because the session id below is derived from the
          // period and payload.
          EventPayload payload = eventEntry.payload;
          if (payload != null) {
            TrackFormat format = loadData.trackFormat;
            // A null track format throws NullPointerException here.
            format.getClass();
            int selectionReason = loadData.trackSelectionReason;
            SessionManager sessionManager = metricsRecorder.sessionManager;
            PeriodId period = eventEntry.period;
            String sessionId = sessionManager.getSessionId(period, payload);
            // The stored reason is the load's selection reason; the format reporting in
            // updateMetrics turns reason 0 into 1 when no format of that kind is current yet.
            PendingEvent pendingEvent = new PendingEvent(format, selectionReason, sessionId, 15);
            int trackType = loadData.trackType;
            // Track types 0 and 2 both fill the video slot, 1 the audio slot, 3 the text slot;
            // other types are dropped. A newer load replaces any format still pending in that
            // slot.
            if (trackType == 0 || trackType == 2) {
              metricsRecorder.pendingVideoFormat = pendingEvent;
            } else if (trackType == 1) {
              metricsRecorder.pendingAudioFormat = pendingEvent;
            } else if (trackType == 3) {
              metricsRecorder.pendingTextFormat = pendingEvent;
            }
          }
          break;
        }
    }
  }
}
