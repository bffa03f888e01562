/*
 * Carries a list of cues and an integer kind, and plays two roles. As a J1_2 it hands the cues,
 * with the controller, to the Z0_2 session's l method. As a u0.j_2 listener action it delivers
 * them to an r0.U_2's onCues when kind is 2.
 */
package app.dispatch;

import A1.J1_2;
import A1.Q0_2;
import A1.Z0_2;

import java.util.List;

public final class CuesUpdate implements J1_2, u0.j_2 {
    public final int kind;
    public final List cues;

    public CuesUpdate(List list, int i) {
        kind = i;
        cues = list;
    }

    /**
     * Fixes kind at 3, so invoke takes its default branch. The source argument only selects this
     * overload.
     */
    public CuesUpdate(z0.a_2 source, List list) {
        kind = 3;
        cues = list;
    }

    @Override
    public Object b(Z0_2 session, Q0_2 controller, int i) {
        switch (kind) {
            case 0:
                return session.l(controller, cues);
            default:
                return session.l(controller, cues);
        }
    }

    @Override
    public void invoke(Object obj) {
        switch (kind) {
            case 2:
                ((r0.U_2) obj).onCues(cues);
                break;
            default:
                ((z0.i_2) obj).getClass();
                break;
        }
    }
}
