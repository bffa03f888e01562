package app.flow.internal;

import a0.r_2;

import java.util.concurrent.CancellationException;

/**
 * A CancellationException, so handlers treat it as cancellation, not as failure.
 */
public final class FlowAbortException extends CancellationException {

    /**
     * Transient, so Java serialization never writes the handle.
     */
    public final transient r_2 abortHandle;

    public FlowAbortException(r_2 handle) {
        super("Flow was aborted, no more elements needed");
        abortHandle = handle;
    }

    // Thrown only for control flow, so no stack trace is recorded.
    @Override
    public final Throwable fillInStackTrace() {
        setStackTrace(new StackTraceElement[0]);
        return this;
    }
}
