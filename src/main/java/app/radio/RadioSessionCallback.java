/*
 * Handles Media3 library-session callbacks for a radio service. The constructor builds a
 * browsable, non-playable root item whose artwork comes from the stored radio icon. Most callbacks
 * only log and then defer to the default behaviour. onPlayerCommandRequest and onGetItem instead
 * work on the first entry of mediaItems, so that list must be filled before a controller sets an
 * item or asks for one. onConnect returns the default command sets, with the session commands
 * rebuilt into a new set.
 */
package app.radio;

import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import androidx.media3.common.MediaItem;
import androidx.media3.common.MediaMetadata;
import androidx.media3.common.Player;
import androidx.media3.session.LibraryResult;
import androidx.media3.session.MediaLibraryService;
import androidx.media3.session.MediaSession;
import androidx.media3.session.SessionCommand;
import androidx.media3.session.SessionCommands;
import androidx.media3.session.SessionResult;

import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;
import com.tcc.android.common.radio.RadioServiceMedia3;

import java.util.ArrayList;
import java.util.List;

public final class RadioSessionCallback implements MediaLibraryService.MediaLibrarySession.Callback {
    
    public final RadioServiceMedia3 service;

    /**
     * Only index 0 is read here, and nothing in this class assigns the list, so it has to be set
     * from outside before these callbacks need it.
     */
    public ArrayList mediaItems;

    public final MediaItem rootItem;

    public RadioSessionCallback(RadioServiceMedia3 service) {
        MediaMetadata.Builder metadataBuilder = new MediaMetadata.Builder();
        // The artwork URI is read once, at construction, from the first line of radio_info.txt.
        // Later changes to that file do not reach this root item.
        metadataBuilder.setArtworkUri(Uri.parse(RadioInfoStore.readRadioIcon(service.getApplicationContext())));
        metadataBuilder.setIsPlayable(Boolean.FALSE);
        metadataBuilder.setIsBrowsable(Boolean.TRUE);
        MediaMetadata rootMetadata = metadataBuilder.build();
        this.rootItem = new MediaItem.Builder().setMediaId("root-radio-id").setMediaMetadata(rootMetadata).build();
        this.service = service;
    }

    @Override
    public final ListenableFuture<SessionResult> onCustomCommand(MediaSession session, MediaSession.ControllerInfo controller, SessionCommand customCommand, Bundle args) {
        Log.d("APP MEDIA3 Callback", "Callback onCustomCommand " + customCommand.customAction);
        return MediaLibraryService.MediaLibrarySession.Callback.super.onCustomCommand(session, controller, customCommand, args);
    }

    @Override
    public final void onPostConnect(MediaSession session, MediaSession.ControllerInfo controller) {
        Log.d("APP MEDIA3 Callback", "onPostConnect");
    }

    @Override
    public final void onDisconnected(MediaSession session, MediaSession.ControllerInfo controller) {
        Log.d("APP MEDIA3 Callback", "onDisconnected");
    }

    @Override
    public final ListenableFuture<List<MediaItem>> onAddMediaItems(MediaSession session, MediaSession.ControllerInfo controller, List<MediaItem> mediaItems) {
        Log.d("APP MEDIA3 Callback", "Callback onAddMediaItems");
        return MediaLibraryService.MediaLibrarySession.Callback.super.onAddMediaItems(session, controller, mediaItems);
    }

    @Override
    public final int onPlayerCommandRequest(MediaSession session, MediaSession.ControllerInfo controller, int command) {
        Log.d("APP MEDIA3 Callback", "onPlayerCommandRequest " + command);

        // Setting a media item always ends with the first stored item playing, whatever item the
        // controller sent: the queue is cleared, replaced, prepared and started.
        if (command == Player.COMMAND_SET_MEDIA_ITEM) {
            session.getPlayer().clearMediaItems();
            session.getPlayer().setMediaItem((MediaItem) this.mediaItems.get(0));
            session.getPlayer().prepare();
            StringBuilder message = new StringBuilder();
            message.append("Player - mediaID: ");
            message.append(session.getPlayer().getCurrentMediaItem().mediaId);
            Log.d("APP MEDIA3 Callback", message.toString());
            session.getPlayer().play();
        } else if (command == Player.COMMAND_PLAY_PAUSE) {
            // Play/pause toggles by calling stop rather than pause while playing, which returns
            // the player to its idle state.
            if (session.getPlayer().isPlaying()) {
                session.getPlayer().stop();
            } else {
                session.getPlayer().play();
            }
        } else {
            // Every other command stops the player first.
            session.getPlayer().stop();
        }
        // The session then runs the requested command as well.
        return SessionResult.RESULT_SUCCESS;

    }

    @Override
    public final ListenableFuture<MediaSession.MediaItemsWithStartPosition> onSetMediaItems(MediaSession session, MediaSession.ControllerInfo controller, List<MediaItem> list, int startIndex, long startPositionMs) {
        Log.d("APP MEDIA3 Callback", "Callback onSetMediaItems " + startIndex);
        return MediaLibraryService.MediaLibrarySession.Callback.super.onSetMediaItems(session, controller, list, startIndex, startPositionMs);
    }

    @Override
    public final MediaSession.ConnectionResult onConnect(MediaSession session, MediaSession.ControllerInfo controller) {
        Log.d("APP MEDIA3 Callback", "onConnect [" + session.getToken().getUid() + "]" + " - controller [" + controller + "]");
        // The default accept result supplies both command sets. Only the session commands are
        // rebuilt; the player commands pass through unchanged.
        MediaSession.ConnectionResult result = MediaLibraryService.MediaLibrarySession.Callback.super.onConnect(session, controller);
        SessionCommands commands = result.availableSessionCommands;
        // Calling getClass() here throws NullPointerException if the default result carried no
        // session command set.
        commands.getClass();
        // Copying into a new command set gives the returned connection its own command set,
        // separate from the default result's.
        SessionCommands conn = commands.buildUpon().build();
        return MediaSession.ConnectionResult.accept(conn, result.availablePlayerCommands);
    }

    @Override
    public final ListenableFuture<LibraryResult<MediaItem>> onGetItem(MediaLibraryService.MediaLibrarySession session, MediaSession.ControllerInfo browser, String mediaId) {
        Log.d("APP MEDIA3 Callback", "onGetItem " + mediaId);
        // The requested mediaId is not used. The first item is always returned, stamped with the
        // current elapsedRealtime (LibraryResult stamps it).
        return Futures.immediateFuture(LibraryResult.ofItem((MediaItem) this.mediaItems.get(0), null));
    }
}
