/*
 * Finishes setting up a controller on the main looper. Kind 0 stores the controller in the
 * future's i field, completes the future at once if its j flag is already set, and adds a kind 1
 * task as its listener. When the future settles, kind 1 releases the controller if the future's a
 * field holds a k4.a_2.
 */
package app.dispatch;

import A1.A_2;
import A1.B_2;

public final class SessionTask implements Runnable {
    public final int kind;
    public final B_2 future;
    public final A_2 session;

    public SessionTask(B_2 future, A_2 session, int i) {
        this.kind = i;
        this.future = future;
        this.session = session;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                B_2 controllerFuture = this.future;
                A_2 controller = this.session;
                controllerFuture.i = controller;
                if (controllerFuture.j) {
                    controllerFuture.j(controller);
                }
                // The follow-up task runs through an A0.H_2 executor built from this same future.
                controllerFuture.addListener(new SessionTask(controllerFuture, controller, 1), new A0.H_2(controllerFuture, 1));
                return;
            default:
                k4.p_2 pending = this.future;
                A_2 toRelease = this.session;
                if (pending.a instanceof k4.a_2) {
                    toRelease.release();
                    return;
                }
                return;
        }
    }
}
