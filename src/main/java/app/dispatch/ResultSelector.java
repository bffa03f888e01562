/*
 * Holds one r0.F_2 item for a J1_2 request. Whatever the kind, b passes the controller and the
 * item, wrapped by g4.X_2.n, to the session's l method.
 */
package app.dispatch;

import A1.J1_2;
import A1.Q0_2;
import A1.Z0_2;

public final class ResultSelector implements J1_2 {
    public final int kind;
    public final r0.F_2 result;

    public ResultSelector(r0.F_2 item, int i) {
        kind = i;
        result = item;
    }

    @Override
    public final Object b(Z0_2 session, Q0_2 controller, int i) {
        switch (kind) {
            case 0:
                return session.l(controller, g4.X_2.n(result));
            case 1:
                return session.l(controller, g4.X_2.n(result));
            default:
                return session.l(controller, g4.X_2.n(result));
        }
    }
}
