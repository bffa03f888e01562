/*
 * Async function that maps a library result to a new future. Kind 0 resolves a media item result
 * to v_2.a of the item and a bitmap built from its bytes. Other kinds defer to z0_2.m with the
 * owner.
 */
package app.dispatch;

import A1.v_2;
import A1.w_2;
import A1.z0_2;

public final class LibraryResultFuture implements k4.q_2 {
    public final int kind;
    public final z0_2 owner;

    public LibraryResultFuture(z0_2 session, int i) {
        kind = i;
        owner = session;
    }

    @Override
    public final k4.y_2 apply(Object obj) {
        switch (kind) {
            case 0:
                w_2 result = (w_2) obj;
                u0.c_2.d(result, "LibraryResult must not be null");
                app.async.F_2 future = new app.async.F_2();
                // A non-zero code or a missing value completes the future with null rather than
                // failing it. An item with no bytes completes at once with a null bitmap.
                if (result.a != 0 || result.c == null) {
                    future.j(null);
                } else {
                    r0.F_2 item = (r0.F_2) result.c;
                    byte[] bytes = item.d.k;
                    if (bytes == null) {
                        future.j(v_2.a(item, null));
                    } else {
                        // The load is linked both ways. FutureCanceller cancels bitmapFuture if
                        // the returned future is cancelled, and DispatchTask kind 0 completes the
                        // returned future when the load finishes.
                        k4.y_2 bitmapFuture = this.owner.n.m.m(bytes);
                        FutureCanceller futureCanceller = new FutureCanceller(future, bitmapFuture, 0);
                        k4.r_2 executor = k4.r_2.INSTANCE;
                        future.addListener(futureCanceller, executor);
                        bitmapFuture.addListener(new DispatchTask(bitmapFuture, future, item, 0), executor);
                    }
                }
                return future;
            default:
                return z0_2.m(owner, (w_2) obj);
        }
    }
}
