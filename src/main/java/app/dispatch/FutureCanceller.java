/*
 * Links cancellation from one future to a dependent one. It runs as a listener on outer, and when
 * it fires while outer's a field holds a k4.a_2, it cancels the target future. Both kind values
 * behave the same way.
 */
package app.dispatch;

import java.util.concurrent.Future;

public final class FutureCanceller implements Runnable {
    public final int kind;
    public final app.async.F_2 outer;
    public final k4.y_2 future;

    public FutureCanceller(app.async.F_2 source, k4.y_2 target, int i) {
        kind = i;
        outer = source;
        future = target;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                k4.p_2 source = outer;
                Future target = future;
                if (source.a instanceof k4.a_2) {
                    // Passing false leaves a running task uninterrupted. Cancelling a future that
                    // has already finished has no effect.
                    target.cancel(false);
                    return;
                }
                return;
            default:
                k4.p_2 source2 = outer;
                Future target2 = future;
                if (source2.a instanceof k4.a_2) {
                    target2.cancel(false);
                    return;
                }
                return;
        }
    }
}
