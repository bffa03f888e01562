/*
 * A single class plays one of several unrelated roles, chosen by the kind code each constructor
 * fixes; first, second and flag mean different things in each role. Kinds 1 through 3 receive
 * async load results through onSuccess and onFailure. Kind 1 puts a bitmap on a target, kind 2
 * applies a result to a session's player, and kind 3 posts work to a session's handler. Kind 4
 * tracks pending requests in a weak set plus a list, and kind 5 forwards loader results to loader
 * callbacks. Only the methods matching an instance's kind may be called, because each one casts
 * first and second to that role's types.
 */
package app.dispatch;

import android.content.Context;
import android.graphics.Bitmap;

import app.async.ResultCallback;
import app.tasks.CallbackRunnable;
import app.notification.BitmapTarget;
import app.bitmap.BitmapResult;
import app.request.CancellableRequest;
import app.request.PendingRequest;
import app.loader.LoaderCallbacks;
import app.content.Loader;
import app.connection.ConnectionParams;
import app.util.Logger2;
import app.util.Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

public final class ResultDispatcher implements ResultCallback, androidx.lifecycle.C_2 {
    // Selects which of the roles below this instance plays; set by the constructor used.
    public final int kind;
    /**
     * Holds the loader, request set, controller info, bitmap target or context, depending on kind.
     */
    public final Object first;
    public final Object second;
    /**
     * For kind 5, set once a result is delivered. For kinds 2 and 3, whether the controller is
     * notified. For kind 4, reported as isPaused. For kind 1, results are handled only while it is
     * false.
     */
    public boolean flag;

    public ResultDispatcher(Loader loader, LoaderCallbacks loaderCallbacks) {
        this.kind = 5;
        this.first = loader;
        this.second = loaderCallbacks;
        this.flag = false;
    }

    private final void handleError(Throwable th) {
    }

    @Override
    public void a(Object obj) {
        // Set before forwarding, so flag already reads true while onLoadFinished runs.
        this.flag = true;
        ((LoaderCallbacks) this.second).onLoadFinished((Loader) this.first, obj);
    }

    /**
     * Null returns true without touching either collection. A request found in neither collection
     * returns false and is not cleared, so a repeated cancel clears it only once.
     */
    public boolean cancelRequest(PendingRequest pendingRequest) {
        if (pendingRequest == null) {
            return true;
        }
        Set set = (Set) this.first;
        boolean remove = set.remove(pendingRequest);
        // Both removals always run, since neither is short-circuited, so the request leaves the
        // list even if the set no longer held it.
        boolean remove2 = ((ArrayList) this.second).remove(pendingRequest);
        boolean z = remove || remove2;
        if (z) {
            ((CancellableRequest) pendingRequest).clear();
        }
        return z;
    }

    public ResultDispatcher() {
        this.kind = 4;
        // The WeakHashMap-backed set lets entries vanish once their requests are no longer
        // strongly reachable, while the list keeps strong references.
        this.first = Collections.newSetFromMap(new WeakHashMap());
        this.second = new ArrayList();
    }

    public ResultDispatcher(MediaSessionImpl mediaSessionImpl, ControllerInfo controllerInfo, boolean z, ConnectionParams connectionParams) {
        this.kind = 2;
        // Unlike kinds 1 and 5, the session goes in second and the controller in first; the
        // connection params are not stored.
        this.second = mediaSessionImpl;
        this.first = controllerInfo;
        this.flag = z;
    }

    public ResultDispatcher(BitmapTarget bitmapTarget, LoadRequest loadRequest) {
        this.kind = 1;
        this.first = bitmapTarget;
        this.second = loadRequest;
    }

    public ResultDispatcher(Context context) {
        this.kind = 0;
        this.first = context;
        this.second = new RadioLoader(0);
    }

    public ResultDispatcher(SessionHolder sessionHolder, ControllerInfo controllerInfo, boolean z) {
        this.kind = 3;
        this.second = sessionHolder;
        this.first = controllerInfo;
        this.flag = z;
    }

    @Override // app.async.ResultCallback
    public void onFailure(Throwable th) {
        switch (this.kind) {
            case 1:
                // Once flag is true, kind 1 ignores failures silently, as it does successes.
                if (!this.flag) {
                    Logger2.warn("NotificationProvider", "Failed to load bitmap: " + th.getMessage());
                    return;
                }
                return;
            case 2:
                MediaSessionImpl mediaSessionImpl = (MediaSessionImpl) this.second;
                StringBuilder sb = new StringBuilder();
                // UnsupportedOperationException is logged as a warning with guidance; any other
                // failure is logged as an error with its message.
                if (th instanceof UnsupportedOperationException) {
                    sb.append("UnsupportedOperationException: Make sure to implement MediaSession.Callback.onPlaybackResumption() if you add a media button receiver to your manifest or if you implement the recent media item contract with your MediaLibraryService.");
                    Logger2.warn("MediaSessionImpl", sb.toString(), th);
                } else {
                    sb.append("Failure calling MediaSession.Callback.onPlaybackResumption(): ");
                    sb.append(th.getMessage());
                    Logger2.error("MediaSessionImpl", sb.toString(), th);
                }
                // Playback is started on failure too, and only afterwards is the controller
                // notified, and only when flag is set.
                Utils.startPlayback(mediaSessionImpl.player);
                if (this.flag) {
                    mediaSessionImpl.notifyController((ControllerInfo) this.first);
                    return;
                }
                return;
            default:
                return;
        }
    }

    @Override // app.async.ResultCallback
    public void onSuccess(Object obj) {
        switch (this.kind) {
            case 1:
                Bitmap bitmap = (Bitmap) obj;
                BitmapTarget bitmapTarget = (BitmapTarget) this.first;
                if (!this.flag) {
                    bitmapTarget.setBitmap(bitmap);
                    LoadRequest loadRequest = (LoadRequest) this.second;
                    BitmapResult bitmapResult = new BitmapResult(bitmapTarget.build());
                    ExecutorProvider executorProvider = (ExecutorProvider) loadRequest.provider;
                    int i = loadRequest.requestId;
                    BitmapSpec bitmapSpec = (BitmapSpec) loadRequest.spec;
                    // The built result is delivered on the provider's executor, together with the
                    // request id and spec taken from the load request.
                    executorProvider.executor.execute(new BitmapLoadTask(executorProvider, i, bitmapSpec, bitmapResult, 0));
                    return;
                }
                return;
            case 2:
                LoadResult loadResult = (LoadResult) obj;
                MediaSessionImpl mediaSessionImpl = (MediaSessionImpl) this.second;
                // The loaded result is applied to the player before playback starts.
                ResultUtils.apply(mediaSessionImpl.player, loadResult);
                Utils.startPlayback(mediaSessionImpl.player);
                if (this.flag) {
                    mediaSessionImpl.notifyController((ControllerInfo) this.first);
                    return;
                }
                return;
            default:
                // The default case serves kind 3: the result, flag and controller are wrapped and
                // handed to Utils.postOrRun with the session's handler.
                LoadResult loadResult2 = (LoadResult) obj;
                MediaSessionImpl mediaSessionImpl2 = ((SessionHolder) this.second).session;
                Utils.postOrRun(mediaSessionImpl2.handler, new CallbackRunnable(mediaSessionImpl2, (ControllerInfo) this.first, new ResultRunnable(this, loadResult2, this.flag, (ControllerInfo) this.first)));
                return;
        }
    }

    public String toString() {
        switch (this.kind) {
            case 4:
                StringBuilder sb = new StringBuilder();
                sb.append(super.toString());
                sb.append("{");
                sb.append("numRequests=");
                // The count comes from the weak set only, not the list.
                sb.append(((Set) this.first).size());
                sb.append(", isPaused=");
                sb.append(this.flag);
                sb.append("}");
                return sb.toString();
            case 5:
                return ((LoaderCallbacks) this.second).toString();
            default:
                // Other kinds fall back to Object's identity string.
                return super.toString();
        }
    }
}
