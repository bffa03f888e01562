package tasks;

/**
 * The application's delayed task, the kind 8 of an R8-merged Runnable. Nothing in the app posts
 * it, and the body of that kind is not part of this source, so running it does nothing.
 */
public final class DelayedTask implements Runnable {

    public final Object owner;
    public final int kind;

    public DelayedTask(Object owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public void run() {
    }
}
