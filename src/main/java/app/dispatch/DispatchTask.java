/*
 * Packs many small deferred actions into one Runnable. The kind selects a branch of run, and
 * first, second and third hold that branch's arguments, cast back to the types it expects. Callers
 * build an instance and hand it to an executor, handler or future listener; each run reads only
 * its own fields. The branches cover media session and controller chores, surface syncing, intent
 * handling, ad SDK callbacks, transport event scheduling, ads startup and emoji font loading. Any
 * other kind forwards an audio format change to the audio event dispatcher.
 */
package app.dispatch;

import A1.A_2;
import A1.B_2;
import A1.D0_2;
import A1.I0_2;
import A1.J0_2;
import A1.K0_2;
import A1.M1_2;
import A1.P0_2;
import A1.Q0_2;
import A1.R0_2;
import A1.S0_2;
import A1.U1;
import A1.V0_2;
import A1.Z0_2;
import A1.Z1_2;
import A1.a1_2;
import A1.a2_2;
import A1.d2_2;
import A1.f2_2;
import A1.g0_2;
import A1.l_2;
import A1.m1;
import A1.o1_2;
import A1.v_2;
import A1.z0_2;
import A1.z_2;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.AttachedSurfaceControl;
import android.view.KeyEvent;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.window.SurfaceSyncGroup;

import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.audio.AudioRendererEventListener;
import com.google.android.exoplayer2.decoder.DecoderReuseEvaluation;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.inmobi.ads.InMobiAdRequestStatus;
import com.inmobi.commons.core.configs.AdConfig;
import com.inmobi.media.A2_2;
import com.inmobi.media.Ab;
import com.inmobi.media.Bf;
import com.inmobi.media.D8;
import com.inmobi.media.Fa;
import com.inmobi.media.J8;
import com.inmobi.media.Pd;
import com.inmobi.media.Td;
import com.inmobi.media.a7_2;
import com.inmobi.media.ec;
import com.inmobi.media.l2_2;
import com.inmobi.media.m6_2;
import com.inmobi.media.pf;
import com.inmobi.media.r2_2;
import com.inmobi.media.v6_2;
import com.inmobi.media.we;
import com.inmobi.media.za;
import com.inmobi.media.ze;
import com.inmobi.unifiedId.InMobiUnifiedIdInterface;
import com.ogury.ad.internal.v8;
import com.tcc.android.common.TCCActionBarActivity;
import com.tcc.android.common.TCCApplication;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.logging.Logger;

import org.json.JSONObject;

public final class DispatchTask implements Runnable {
    /**
     * Kinds 0 to 28 each have their own case, and every other value falls to the audio dispatcher
     * branch. The kind must match what was placed in first, second and third, or run throws
     * ClassCastException.
     */
    public final int kind;
    public final Object first;
    public final Object second;
    public final Object third;

    public DispatchTask(Object first, Object second, Object third, int i) {
        this.kind = i;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    /**
     * Fixed kind 26 constructor. It fills the slots with scheduler, transport context and event,
     * in the order the case 26 branch reads them.
     */
    public DispatchTask(Z2.a_2 scheduler, U2.i_2 transportContext, B0.c_2 callback, U2.h_2 event) {
        this.kind = 26;
        this.first = scheduler;
        this.second = transportContext;
        this.third = event;
    }

    /**
     * Fixed kind 3 constructor. It stores the controller, command name and command arguments in
     * the slots the custom command branch reads.
     */
    public DispatchTask(K0_2 manager, A_2 controller, String commandName, Bundle args) {
        this.kind = 3;
        this.first = controller;
        this.second = commandName;
        this.third = args;
    }

    @Override // java.lang.Runnable
    public final void run() {
        Bitmap bitmap;
        switch (this.kind) {
            // This branch is added as a listener on bitmapFuture in LibraryResultFuture, so the
            // future has finished by the time it runs. A cancelled or failed bitmap load is logged
            // and becomes null. resultFuture is still completed with v_2.a of the item, with a
            // null bitmap in that case.
            case 0:
                k4.y_2 bitmapFuture = (k4.y_2) this.first;
                k4.p_2 resultFuture = (app.async.F_2) this.second;
                r0.F_2 item = (r0.F_2) this.third;
                try {
                    bitmap = (Bitmap) f7.a_2.q(bitmapFuture);
                } catch (CancellationException | ExecutionException e) {
                    u0.a_2.g("MLSLegacyStub", "failed to get bitmap", e);
                    bitmap = null;
                }
                resultFuture.j(v_2.a(item, bitmap));
                return;
            // Acts only when library.l.B accepts the caller for code 50002; otherwise the request
            // is dropped without any reply.
            case 1:
                z0_2 library = (z0_2) this.first;
                Q0_2 caller = (Q0_2) this.second;
                String id = (String) this.third;
                if (library.l.B(caller, 50002)) {
                    library.n.D(caller, id);
                    return;
                }
                return;
            // Removes the controller from both lookups: from F under the removed key, and from G
            // under the controller's d key. The two-argument remove deletes only the pairing with
            // this exact value. The getClass calls throw NullPointerException early on a null
            // registry or key.
            case 2:
                D0_2 registry = (D0_2) this.first;
                Q0_2 removedController = (Q0_2) this.second;
                String removedKey = (String) this.third;
                registry.getClass();
                P0_2 controllerKey = removedController.d;
                controllerKey.getClass();
                registry.F.remove(removedKey, removedController);
                registry.G.remove(controllerKey, removedKey);
                return;
            // Sends a custom command only if it is advertised. The code scans the connection's
            // available commands for code 0 and a matching name. When the connection is not
            // connected, it scans a2_2.b instead.
            case 3:
                final A_2 browser = (A_2) this.first;
                final String commandName = (String) this.second;
                Bundle commandArgs = (Bundle) this.third;
                browser.l();
                final z_2 connection = browser.b;
                Iterator it = (!connection.isConnected() ? a2_2.b : connection.h()).a.g_4();
                Z1_2 found = null;
                while (it.hasNext()) {
                    Z1_2 candidate = (Z1_2) it.next();
                    if (candidate.a == 0 && candidate.b.equals(commandName)) {
                        found = candidate;
                        break;
                    }
                }
                // Membership is checked again just before sending. When the connection has
                // dropped, sendFuture is an already-failed future holding a d2_2 with -100. The
                // outcome goes to an I0_2 built from the command name, through a B1.s_2 listener.
                if (found != null) {
                    browser.l();
                    if ((!connection.isConnected() ? a2_2.b : connection.h()).a.contains(found)) {
                        Z1_2 command = new Z1_2(commandName, commandArgs);
                        Bundle emptyExtras = Bundle.EMPTY;
                        browser.l();
                        k4.y_2 sendFuture = connection.isConnected() ? connection.k(command) : f7.a_2.w(new d2_2(-100));
                        I0_2 onSent = new I0_2(commandName);
                        sendFuture.addListener(new B1.s_2(sendFuture, onSent, false, 12), k4.r_2.INSTANCE);
                    }
                }
                return;
            // The wrapped action runs first, and runner.g.c.o is called with the caller only
            // afterwards, so o sees the action's effects. If runnable throws, o is not called.
            case 4:
                Z0_2 runner = (Z0_2) this.first;
                Runnable runnable = (Runnable) this.second;
                Q0_2 runCaller = (Q0_2) this.third;
                runner.getClass();
                runnable.run();
                runner.g.c.o(runCaller);
                return;
            // If keyTarget.i accepts the caller, the event goes to keyTarget.a with false.
            // Otherwise notifier.G is called with 1 and an a1_2 action for the caller's info.
            // keyHandler.b is cleared on both paths.
            case 5:
                V0_2 keyHandler = (V0_2) this.first;
                Q0_2 keyCaller = (Q0_2) this.second;
                KeyEvent keyEvent = (KeyEvent) this.third;
                Z0_2 keyTarget = (Z0_2) keyHandler.c;
                if (keyTarget.i(keyCaller)) {
                    keyTarget.a(keyEvent, false);
                } else {
                    m1 notifier = keyTarget.h;
                    B1.m0_2 callerInfo = keyCaller.a;
                    callerInfo.getClass();
                    notifier.getClass();
                    notifier.G(1, new a1_2(notifier, 7), callerInfo, true);
                }
                keyHandler.b = null;
                return;
            // Creates a controller for a session only once: containsKey skips sessions already in
            // controllerMap. The session's v field, however, is replaced with a new I4.c_2 on
            // every run.
            case 6:
                o1_2 serviceOwner = (o1_2) this.first;
                K0_2 notificationManager = (K0_2) this.second;
                S0_2 session = (S0_2) this.third;
                Z0_2 sessionImpl = session.a;
                o1_2 managerService = notificationManager.a;
                HashMap controllerMap = notificationManager.h;
                if (!controllerMap.containsKey(session)) {
                    J0_2 listener = new J0_2(managerService, session);
                    Bundle connectionHints = new Bundle();
                    // Flags the hints with the notification manager key. The hints are then copied
                    // before being handed to the controller.
                    connectionHints.putBoolean("androidx.media3.session.MediaNotificationManager", true);
                    f2_2 token = sessionImpl.j;
                    token.getClass();
                    Bundle emptyBundle = Bundle.EMPTY;
                    u0.v_2.q();
                    Bundle hintsCopy = new Bundle(connectionHints);
                    // The controller is tied to the main looper, and SessionTask kind 0 is posted
                    // there to store it in controllerFuture. The future goes into the map at once,
                    // so a later run sees the pending entry before the controller exists.
                    Looper mainLooper = Looper.getMainLooper();
                    mainLooper.getClass();
                    B_2 controllerFuture = new B_2(mainLooper);
                    A_2 controller = new A_2(managerService, token, hintsCopy, listener, mainLooper, controllerFuture, token.a.e() ? new e5.c_2(new w0.i_2(managerService), 2) : null);
                    u0.v_2.L(new Handler(mainLooper), new SessionTask(controllerFuture, controller, 0));
                    controllerMap.put(session, controllerFuture);
                    // When the future settles, A0.z_2 runs on the manager's f executor with the
                    // manager, future, listener and session.
                    controllerFuture.addListener(new A0.z_2(notificationManager, controllerFuture, listener, session, 8), notificationManager.f);
                }
                sessionImpl.v = new I4.c_2(serviceOwner, 4);
                return;
            // When callbackOwner.j() is true nothing happens. Otherwise M1_2.f receives the
            // owner's t wrapper and the callback info.
            case 7:
                Z0_2 callbackOwner = (Z0_2) this.first;
                l_2 callbackHelper = (l_2) this.second;
                R0_2 callbackInfo = (R0_2) this.third;
                if (!callbackOwner.j()) {
                    U1 playerWrapper = callbackOwner.t;
                    callbackHelper.getClass();
                    M1_2.f(playerWrapper, callbackInfo);
                    return;
                }
                return;
            // With no root surface control nothing runs, not even onSynced. Otherwise a new
            // SurfaceSyncGroup is stored in syncHelper.b and the root control is added to it.
            // onSynced then runs, and only after that is A0.a_2.t applied to the root control.
            case 8:
                k2.g_2 syncHelper = (k2.g_2) this.first;
                SurfaceView surfaceView = (SurfaceView) this.second;
                A0.B_2 onSynced = (A0.B_2) this.third;
                syncHelper.getClass();
                AttachedSurfaceControl rootSurfaceControl = surfaceView.getRootSurfaceControl();
                if (rootSurfaceControl != null) {
                    SurfaceSyncGroup syncGroup = C1.B_2.m();
                    syncHelper.b = syncGroup;
                    u0.c_2.g(syncGroup.add(rootSurfaceControl, new C1.F_2(0)));
                    onSynced.run();
                    A0.a_2.t(rootSurfaceControl, A0.b_2.f());
                    return;
                }
                return;
            // Passes the failed load's a and b fields, with the exception, to the listener's t
            // method.
            case 9:
                D0.j_2 failedLoad = (D0.j_2) this.first;
                Object loadListener = this.second;
                Exception error = (Exception) this.third;
                ((D0.k_2) loadListener).t(failedLoad.a, failedLoad.b, error);
                return;
            // The task is completed with null whether b returns or throws, so anything waiting on
            // it is released either way. A failure is still rethrown to the thread running this
            // task.
            case 10:
                G4.g_2 intentHandler = (G4.g_2) this.first;
                Intent intent = (Intent) this.second;
                TaskCompletionSource taskCompletionSource = (TaskCompletionSource) this.third;
                try {
                    intentHandler.b(intent);
                    taskCompletionSource.setResult(null);
                    return;
                } catch (Throwable th) {
                    taskCompletionSource.setResult(null);
                    throw th;
                }
            // Kinds 11 to 24 pass their three arguments unchanged to static helpers of ad SDK
            // classes. The slots are cast in the order each helper's parameters expect.
            case 11:
                A2_2.a((A2_2) this.first, (ViewGroup) this.second, (Bf) this.third);
                return;
            case 12:
                Ab.a((Ab) this.first, (a7_2) this.second, (JSONObject) this.third);
                return;
            case 13:
                D8.a((D8) this.first, (J8) this.second, (ViewGroup) this.third);
                return;
            case 14:
                Fa.a((l6.l_2) this.first, (Fa) this.second, (za) this.third);
                return;
            case 15:
                Pd.c((String) this.first, (Map) this.second, (Td) this.third);
                return;
            case 16:
                com.inmobi.media.S0_2.a((com.inmobi.media.S0_2) this.first, (l6.a_2) this.second, (l6.l_2) this.third);
                return;
            case 17:
                m6_2.a((m6_2) this.first, (ec) this.second, (Context) this.third);
                return;
            case 18:
                pf.a((AdConfig.WebAssetCacheConfig) this.first, (pf) this.second, (Context) this.third);
                return;
            case 19:
                r2_2.a((l2_2) this.first, (r2_2) this.second, (Handler) this.third);
                return;
            case 20:
                v6_2.a((ec) this.first, (v6_2) this.second, (String) this.third);
                return;
            case 21:
                we.a((com.inmobi.media.S0_2) this.first, (we) this.second, (InMobiAdRequestStatus) this.third);
                return;
            case 22:
                ze.b((InMobiUnifiedIdInterface) this.first, (JSONObject) this.second, (Error) this.third);
                return;
            case 23:
                com.ogury.ad.internal.h1_2.a((com.ogury.ad.internal.h1_2) this.first, (l6.l_2) this.second, this.third);
                return;
            case 24:
                v8.a((v8) this.first, (l6.l_2) this.second, this.third);
                return;
            // When a2.m_2.i.b() is true, webConfig goes to a2.o_2.a.h with readyCallback wrapped
            // in an A0.A_2, and nothing is posted here. Otherwise, if webConfig.a is set, the
            // default WebView user agent is fetched and its value is not kept. readyCallback,
            // wrapped in an O4.y_2, is then posted to the main looper.
            case 25:
                J0.c_2 webConfig = (J0.c_2) this.first;
                Z1.f readyCallback = (Z1.f) this.second;
                Context context = (Context) this.third;
                W6.l_2.h0();
                if (a2.m_2.i.b()) {
                    a2.o_2.a.h(webConfig, new A0.A_2(readyCallback, 26));
                    return;
                }
                if (webConfig.a) {
                    WebSettings.getDefaultUserAgent(context.getApplicationContext());
                }
                new Handler(Looper.getMainLooper()).post(new O4.y_2(readyCallback, 21));
                return;
            // Looks up the backend by the context's name. With no backend registered, a warning is
            // logged and the event is dropped. Otherwise the backend's a result is wrapped with
            // the scheduler and context in a g0_2 and handed to H on scheduler.e. Any exception
            // during lookup or handoff is logged and not rethrown.
            case 26:
                Z2.a_2 scheduler = (Z2.a_2) this.first;
                U2.i_2 transportContext = (U2.i_2) this.second;
                String backendName = transportContext.a;
                U2.h_2 event = (U2.h_2) this.third;
                scheduler.getClass();
                Logger logger = Z2.a_2.f;
                try {
                    V2.f backend = scheduler.c.a(backendName);
                    if (backend == null) {
                        String message = "Transport backend '" + backendName + "' is not registered";
                        logger.warning(message);
                        new IllegalArgumentException(message);
                    } else {
                        ((b3.g_2) scheduler.e).H(new g0_2(scheduler, transportContext, ((S2.b_2) backend).a(event), 8));
                    }
                    return;
                } catch (Exception e2) {
                    logger.warning("Error scheduling event " + e2.getMessage());
                    return;
                }
            // Starts MobileAds with the application context and an a5.d_2 listener built from the
            // application and callback. It then sets the app volume to 0.1 and mutes app audio.
            case 27:
                TCCActionBarActivity activity = (TCCActionBarActivity) this.first;
                TCCApplication application = (TCCApplication) this.second;
                e5.e_2 initCallback = (e5.e_2) this.third;
                int ignored = TCCActionBarActivity.B;
                MobileAds.initialize(activity.getApplicationContext(), new a5.d_2(application, initCallback));
                MobileAds.setAppVolume(0.1f);
                MobileAds.setAppMuted(true);
                return;
            // The pool is set on the font loader under its d lock before the load starts with an
            // m_2 holding loadCallback and the same pool. A missing config becomes a
            // RuntimeException, so that case and any load failure both reach loadCallback.z0. The
            // pool is then shut down.
            case 28:
                I3.a_2 loaderConfig = (I3.a_2) this.first;
                W6.l_2 loadCallback = (W6.l_2) this.second;
                ThreadPoolExecutor threadPoolExecutor = (ThreadPoolExecutor) this.third;
                try {
                    androidx.emoji2.text.h_2 fontConfig = W6.d_2.Z(loaderConfig.b);
                    if (fontConfig != null) {
                        androidx.emoji2.text.r_2 fontLoader = (androidx.emoji2.text.r_2) ((androidx.emoji2.text.k_2) fontConfig.b);
                        synchronized (fontLoader.d) {
                            fontLoader.f = threadPoolExecutor;
                        }
                        ((androidx.emoji2.text.k_2) fontConfig.b).a(new androidx.emoji2.text.m_2(loadCallback, threadPoolExecutor));
                        return;
                    }
                    throw new RuntimeException("EmojiCompat font provider not available on this device.");
                } catch (Throwable failure) {
                    loadCallback.z0(failure);
                    threadPoolExecutor.shutdown();
                    return;
                }
            // Any other kind forwards a format and its reuse evaluation to the audio event
            // dispatcher's static d.
            default:
                AudioRendererEventListener.EventDispatcher.d((AudioRendererEventListener.EventDispatcher) this.first, (Format) this.second,
                        (DecoderReuseEvaluation) this.third);
                return;
        }
    }
}
