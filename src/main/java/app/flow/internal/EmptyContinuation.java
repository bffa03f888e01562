/*
 * Shared singleton that always reports the fixed context c6.j_2.a and discards any result passed
 * to resumeWith.
 */
package app.flow.internal;

public final class EmptyContinuation implements c6.d_2 {

    public static final EmptyContinuation instance = new EmptyContinuation();

    @Override
    public final c6.i_2 getContext() {
        return c6.j_2.a;
    }

    @Override
    public final void resumeWith(Object result) {
    }
}
