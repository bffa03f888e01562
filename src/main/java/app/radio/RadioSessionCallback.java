package app.radio;

import A1.N0_2;
import A1.O0_2;
import A1.Q0_2;
import A1.S0_2;
import A1.Z1_2;
import A1.a2_2;

import C0.t_2;

import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Log;

import app.net.NetUtils;

import com.tcc.android.common.radio.RadioServiceMedia3;

import g4.D0_2;
import g4.U_2;
import g4.X_2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

import app.async.y_2;

import r0.A_2;
import r0.C_2;
import r0.F_2;
import r0.H_2;
import r0.I_2;
import r0.W_2;
import r0.v_2;
import r0.x_2;

import y0.w_2;

/**
 * Logs every session callback under one tag. It passes the rest to the interface defaults, except
 * player commands, connection setup and item lookup.
 */
public final class RadioSessionCallback implements N0_2 {
    
    public final RadioServiceMedia3 service;

    /**
     * Command 31 and getItem both read index 0, so this list must hold at least one item before
     * either runs.
     */
    public ArrayList mediaItems;

    public final F_2 rootItem;

    /**
     * The root item's artwork URI is parsed from whatever readRadioIcon returns, which is the
     * empty string when no icon was saved.
     */
    public RadioSessionCallback(RadioServiceMedia3 service) {
        v_2 md = new v_2();
        U_2 defaultList = X_2.b;
        D0_2 emptyEntries = D0_2.e;
        List immlist = Collections.EMPTY_LIST;
        D0_2 emptylist = D0_2.e;
        t_2 tt = new t_2();
        C_2 mt = C_2.d;
        I_2 mi;
        H_2 h2 = new H_2();
        h2.m = Uri.parse(RadioInfoStore.readRadioIcon(service.getApplicationContext()));
        h2.r = Boolean.FALSE;
        h2.q = Boolean.TRUE;
        mi = new I_2(h2);
        this.rootItem = new F_2("root-radio-id", new x_2(md), null, new A_2(tt), mi, mt);
        this.service = service;
    }

    @Override
    public final k4.v_2 a(S0_2 session, Q0_2 controller, Z1_2 customCommand, Bundle args) {
        Log.d("APP MEDIA3 Callback", "Callback onCustomCommand " + customCommand.b);
        return N0_2.super.a(session, controller, customCommand, args);
    }

    @Override
    public final void b() {
        Log.d("APP MEDIA3 Callback", "onPostConnect");
    }

    @Override
    public final void c() {
        Log.d("APP MEDIA3 Callback", "onDisconnected");
    }

    @Override
    public final y_2 d(S0_2 session, Q0_2 controller, List mediaItems) {
        Log.d("APP MEDIA3 Callback", "Callback onAddMediaItems");
        return N0_2.super.d(session, controller, mediaItems);
    }

    @Override
    public final void e(S0_2 session, int command) {
        com.google.android.gms.ads.internal.util.client.a_2.j(command, "onPlayerCommandRequest ", "APP MEDIA3 Callback");

        // Command 31 loads the first media item, then prepares, then plays. The item must be set
        // before prepare, and prepare must come before play.
        if (command == 31) {
            session.c();
            ((D.x_2) session.c()).i();
            W_2 player = session.c();
            Object firstItem = this.mediaItems.get(0);
            ((D.x_2) player).w((F_2) firstItem);
            ((w_2) session.c()).prepare();
            StringBuilder message = new StringBuilder();
            message.append("Player - mediaID: ");
            message.append(((D.x_2) session.c()).k().a);
            Log.d("APP MEDIA3 Callback", message.toString());
            ((D.x_2) session.c()).play();
        } else if (command == 1) {
            if (((D.x_2) session.c()).isPlaying()) {
                ((w_2) session.c()).stop();
            } else {
                ((D.x_2) session.c()).play();
            }
        } else {
            ((w_2) session.c()).stop();
        }

    }

    @Override
    public final k4.F_2 f(S0_2 session, Q0_2 controller, List list, int startIndex, long startPositionMs) {
        com.google.android.gms.ads.internal.util.client.a_2.j(startIndex, "Callback onSetMediaItems ", "APP MEDIA3 Callback");
        return N0_2.super.f(session, controller, list, startIndex, startPositionMs);
    }

    @Override
    public final O0_2 g(S0_2 session, Q0_2 controller) {
        Log.d("APP MEDIA3 Callback", "onConnect [" + session.a.j.a.getUid() + "]" + " - controller [" + controller + "]");
        O0_2 result = N0_2.super.g(session, controller);
        a2_2 commands = result.a;
        commands.getClass();
        // Copying into a new HashSet gives the returned connection its own command set, separate
        // from the default result's.
        a2_2 conn = new a2_2(new HashSet(commands.a));
        return new O0_2(conn, result.b, null, null);
    }

    public final k4.v_2 getItem(String mediaId) {
        Log.d("APP MEDIA3 Callback", "onGetItem " + mediaId);
        // The requested mediaId is not used. The first item is always returned, stamped with the
        // current elapsedRealtime.
        Object getPlayPositionMs = this.mediaItems.get(0);
        long realtime = SystemClock.elapsedRealtime();
        A1.w_2.d((F_2) getPlayPositionMs);
        return NetUtils.immediateFuture(new A1.w_2(0, realtime, null, null, (F_2) getPlayPositionMs, 2));
    }
}
