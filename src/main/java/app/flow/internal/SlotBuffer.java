/*
 * Abstract holder of a public slot array and two integer counters.
 */
package app.flow.internal;

public abstract class SlotBuffer {
    public A6.c_2[] slots;
    public int count;
    public int capacity;
}
