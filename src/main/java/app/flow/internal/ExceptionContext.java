/*
 * Pairs a throwable with another context, exposing both as public fields while lookups, folds and
 * combinations come from the delegate alone.
 */
package app.flow.internal;

import l6.p_2;

/**
 * Context that carries an exception and delegates every operation to the wrapped context.
 */
public final class ExceptionContext implements c6.i_2 {

    /**
     * Held only; no method here reads it.
     */
    public final Throwable exception;
    public final c6.i_2 delegate;

    public ExceptionContext(c6.i_2 delegate, Throwable exception) {
        this.exception = exception;
        this.delegate = delegate;
    }

    @Override
    public final Object fold(Object initial, p_2 operation) {
        return delegate.fold(initial, operation);
    }

    @Override
    public final c6.g_2 get(c6.h_2 key) {
        return delegate.get(key);
    }

    @Override
    public final c6.i_2 minusKey(c6.h_2 key) {
        return delegate.minusKey(key);
    }

    @Override
    public final c6.i_2 plus(c6.i_2 context) {
        // The result is the delegate's own combination, so it no longer carries this wrapper or
        // its exception.
        return delegate.plus(context);
    }
}
