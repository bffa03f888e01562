/*
 * Wraps a task callable in a FutureTask that also notifies registered listeners when it completes.
 * addListener pushes each runnable and executor pair onto a singly linked list held by the shared
 * ListenerList, or runs the pair at once if completion has already happened. done, which
 * FutureTask calls on completion, flips the executed flag under the same lock and detaches the
 * list. It then reverses the list and runs every listener in registration order outside the lock.
 * The timed get caps very long timeouts before delegating.
 */
package app.async;

import app.prebid.PrebidRequestCallback;
import app.task.TaskCallable;
import app.util.Preconditions;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public final class ListenableFutureTask extends FutureTask implements ListenableFuture {

    public final ListenerList listeners = new ListenerList();

    public ListenableFutureTask(TaskCallable callable) {
        super(callable);
    }

    @Override
    public final void addListener(Runnable runnable, Executor executor) {
        ListenerList listenerList = this.listeners;
        Preconditions.checkNotNull(runnable, "Runnable was null.");
        Preconditions.checkNotNull(executor, "Executor was null.");
        synchronized (listenerList) {
            if (!listenerList.executed) {
                // New nodes go on the head, so the list holds the newest listener first; this is
                // why done reverses it.
                listenerList.head = new PrebidRequestCallback(runnable, executor, listenerList.head, 8);
                return;
            }
        }
        // Reached only after completion, and the listener is run outside the lock.
        ListenerList.executeListener(runnable, executor);
    }

    @Override
    public final void done() {
        ListenerList listenerList = this.listeners;
        PrebidRequestCallback prebidRequestCallback;
        PrebidRequestCallback prebidRequestCallback2;
        synchronized (listenerList) {
            // The flag makes done run listeners at most once; a second call returns here with
            // nothing to do.
            if (listenerList.executed) {
                return;
            }
            listenerList.executed = true;
            prebidRequestCallback = listenerList.head;
            prebidRequestCallback2 = null;
            listenerList.head = null;
        }
        // Reverse the list so listeners run in the order they were added.
        while (prebidRequestCallback != null) {
            // The node's third field is its next link; each pass points the current node back at
            // the part already reversed.
            PrebidRequestCallback prebidRequestCallback3 = (PrebidRequestCallback) prebidRequestCallback.third;
            prebidRequestCallback.third = prebidRequestCallback2;
            prebidRequestCallback2 = prebidRequestCallback;
            prebidRequestCallback = prebidRequestCallback3;
        }
        while (prebidRequestCallback2 != null) {
            ListenerList.executeListener((Runnable) prebidRequestCallback2.first, (Executor) prebidRequestCallback2.second);
            prebidRequestCallback2 = (PrebidRequestCallback) prebidRequestCallback2.third;
        }
    }

    @Override
    public final Object get(long timeout, TimeUnit timeUnit) throws InterruptedException, ExecutionException, TimeoutException {
        long nanos = timeUnit.toNanos(timeout);
        // Very long timeouts are passed on in nanoseconds, capped.
        if (nanos <= 2147483647999999999L) {
            return super.get(timeout, timeUnit);
        }
        // Math.min always yields the cap here, because this branch is reached only when nanos is
        // larger than it.
        return super.get(Math.min(nanos, 2147483647999999999L), TimeUnit.NANOSECONDS);
    }
}
