/*
 * Holds what delayed-work tracking needs: the owning WorkScheduler, a DelayClock, and a raw map of
 * delayed requests that each instance creates empty.
 */
package app.delayedwork;

import app.timing.DelayClock;

import androidx.work.n;

import java.util.HashMap;

public final class DelayedWorkRegistry {
    public final WorkScheduler owner;
    public final DelayClock clock;
    public final HashMap delayedRequests;

    public static final String TAG = n.e("DelayedWorkTracker");

    public DelayedWorkRegistry(WorkScheduler owner, DelayClock clock) {
        this.owner = owner;
        this.clock = clock;
        delayedRequests = new HashMap();
    }
}
