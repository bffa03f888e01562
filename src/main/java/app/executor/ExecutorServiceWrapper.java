/*
 * Exposes a ThreadPoolExecutor as an ExecutorService by forwarding each call, including toString,
 * unchanged to the pool held in delegate.
 */
package app.executor;

import java.util.Collection;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public final class ExecutorServiceWrapper implements ExecutorService {
    /**
     * Ten seconds in milliseconds: 10 * 1000 = 10000.
     */
    public static final long KEEP_ALIVE_MILLIS = TimeUnit.SECONDS.toMillis(10L);
    public static volatile int instanceCount;
    public final ThreadPoolExecutor delegate;

    public ExecutorServiceWrapper(ThreadPoolExecutor delegate) {
        this.delegate = delegate;
    }

    @Override
    public final boolean awaitTermination(long j, TimeUnit unit) throws InterruptedException {
        return this.delegate.awaitTermination(j, unit);
    }

    @Override
    public final void execute(Runnable runnable) {
        this.delegate.execute(runnable);
    }

    @Override
    public final boolean isShutdown() {
        return this.delegate.isShutdown();
    }

    @Override
    public final boolean isTerminated() {
        return this.delegate.isTerminated();
    }

    /**
     * shutdown lets already queued tasks finish. shutdownNow interrupts running workers and
     * returns the tasks that never started.
     */
    @Override
    public final void shutdown() {
        this.delegate.shutdown();
    }

    @Override
    public final List shutdownNow() {
        return this.delegate.shutdownNow();
    }

    @Override
    public final String toString() {
        return this.delegate.toString();
    }

    /**
     * Blocks until every task in the collection has finished and returns their futures in the
     * collection's iteration order.
     */
    @Override
    public final List invokeAll(Collection collection) throws InterruptedException {
        return this.delegate.invokeAll(collection);
    }

    /**
     * Returns the result of one task that completed without throwing and cancels the rest.
     * ExecutionException means none did.
     */
    @Override
    public final Object invokeAny(Collection collection) throws InterruptedException, ExecutionException {
        return this.delegate.invokeAny(collection);
    }

    /**
     * Unlike execute, the submit forms capture a task's exception in the returned Future instead
     * of letting it reach the worker thread.
     */
    @Override
    public final Future submit(Runnable runnable) {
        return this.delegate.submit(runnable);
    }

    /**
     * Tasks still unfinished when the timeout expires are cancelled.
     */
    @Override
    public final List invokeAll(Collection collection, long j, TimeUnit unit) throws InterruptedException {
        return this.delegate.invokeAll(collection, j, unit);
    }

    /**
     * Throws TimeoutException if no task succeeds before the timeout.
     */
    @Override
    public final Object invokeAny(Collection collection, long j, TimeUnit unit) throws InterruptedException, ExecutionException, TimeoutException {
        return this.delegate.invokeAny(collection, j, unit);
    }

    @Override
    public final Future submit(Runnable runnable, Object obj) {
        return this.delegate.submit(runnable, obj);
    }

    @Override
    public final Future submit(Callable callable) {
        return this.delegate.submit(callable);
    }
}
