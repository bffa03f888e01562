/*
 * Delivers the outcome of a library future to a B1.B_2 receiver's f method. Kind 0 passes the
 * single B1.k_2 value. Other kinds pass the list converted by M1_2.g, or null when the list is
 * null. A cancellation, failure or interrupt is logged and turned into a null delivery.
 */
package app.dispatch;

import A1.M1_2;

import java.util.List;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;

public final class LibraryFutureTask implements Runnable {
    public final int kind;
    public final app.async.F_2 future;
    public final B1.B_2 callback;

    public LibraryFutureTask(app.async.F_2 future, B1.B_2 callback, int i) {
        this.kind = i;
        this.future = future;
        this.callback = callback;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                B1.B_2 receiver = this.callback;
                // get blocks until the future is done, so this task belongs on a future listener
                // or on a thread that may block.
                try {
                    receiver.f((B1.k_2) this.future.get());
                    return;
                } catch (CancellationException | ExecutionException | InterruptedException e) {
                    u0.a_2.q("MLSLegacyStub", "Library operation failed", e);
                    receiver.f(null);
                    return;
                }
            default:
                B1.B_2 listReceiver = this.callback;
                try {
                    List list = (List) this.future.get();
                    listReceiver.f(list == null ? null : M1_2.g(list));
                    return;
                } catch (CancellationException | ExecutionException | InterruptedException e2) {
                    u0.a_2.q("MLSLegacyStub", "Library operation failed", e2);
                    listReceiver.f(null);
                    return;
                }
        }
    }
}
