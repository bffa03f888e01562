/*
 * Sets a volume, and works both as a consumer and as a listener action. Kind 0 calls O on a U1.
 * Other consumer kinds adjust the session directly and notify listeners. invoke reports the stored
 * volume through onVolumeChanged.
 */
package app.dispatch;

import A1.U1;

public final class VolumeAction implements u0.f, u0.j_2 {
    public final int mode;
    public final float volume;

    public VolumeAction(float f, int i) {
        mode = i;
        volume = f;
    }

    @Override
    public void accept(Object obj) {
        switch (mode) {
            case 0:
                ((U1) obj).O(volume);
                break;
            default:
                U1 u = (U1) obj;
                u.Q();
                y0.w_2 session = u.a;
                session.f0();
                // The volume passes through u0.v_2.f with bounds 0 and 1. Only a result that
                // differs from session.X is stored, sent as message 32 through l.h, and queued as
                // event 22 with a kind 2 copy. Setting the same value again sends nothing.
                float f = u0.v_2.f(volume, 0.0f, 1.0f);
                if (session.X != f) {
                    session.X = f;
                    session.l.h.a(32, f).b();
                    session.m.f(22, new VolumeAction(f, 2));
                    break;
                }
                break;
        }
    }

    @Override
    public void invoke(Object obj) {
        ((r0.U_2) obj).onVolumeChanged(volume);
    }
}
