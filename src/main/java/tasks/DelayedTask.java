package tasks;

/**
 * The application's delayed task (kind 8). Nothing in the app posts it, and running it does
 * nothing.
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
