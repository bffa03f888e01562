/*
 * Creates threads through c_2, each named "glide-<prefix>-thread-<n>", where n counts from 0 for
 * each factory.
 */
package app.executor;

import com.nielsen.app.sdk.c_2;

import java.util.concurrent.ThreadFactory;

public final class NamedThreadFactory implements ThreadFactory {
    public final boolean daemon;
    public final String namePrefix;
    public int threadCount;

    public NamedThreadFactory(String namePrefix, boolean daemon) {
        this.namePrefix = namePrefix;
        this.daemon = daemon;
    }

    /**
     * Synchronized so concurrent callers never share a number. The name uses the count before it
     * is incremented, giving -thread-0, then -thread-1, and so on.
     */
    @Override
    public final synchronized Thread newThread(Runnable runnable) {
        Thread runnerThread = new c_2(this, runnable, "glide-" + this.namePrefix + "-thread-" + this.threadCount);
        this.threadCount++;
        return runnerThread;
    }
}
