/*
 * Holds an event time, a string, two long values and a selector so one object can be handed to
 * ListenerSet as an event; invoke passes the values in constructor order, with the listener, to
 * one of two static AnalyticsCollector methods.
 */
package com.google.android.exoplayer2.analytics;

import com.google.android.exoplayer2.util.ListenerSet;

public final class o_2 implements ListenerSet.Event {
    public final int a;
    public final AnalyticsListener.EventTime b;
    public final String c;
    public final long d;
    public final long e;

    public o_2(AnalyticsListener.EventTime eventTime, String label, long rangeStart, long rangeEnd, int eventType) {
        this.a = eventType;
        this.b = eventTime;
        this.c = label;
        this.d = rangeStart;
        this.e = rangeEnd;
    }

    @Override
    public final void invoke(Object listener) {
        // Selector 0 uses the first method and every other value the second; both get the same
        // arguments.
        switch (a) {
            case 0:
                long rangeEndValue = e;
                AnalyticsCollector.O(b, c, d, rangeEndValue, (AnalyticsListener) listener);
                break;
            default:
                rangeEndValue = e;
                AnalyticsCollector.V(b, c, d, rangeEndValue, (AnalyticsListener) listener);
                break;
        }
    }
}
