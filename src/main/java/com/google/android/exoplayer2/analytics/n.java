/*
 * Holds an event time, a media load payload and a selector so one object can be handed to
 * ListenerSet as an event; invoke forwards both values and the listener to one of two static
 * AnalyticsCollector methods.
 */
package com.google.android.exoplayer2.analytics;

import com.google.android.exoplayer2.source.MediaLoadData;
import com.google.android.exoplayer2.util.ListenerSet;

public final class n implements ListenerSet.Event {
    public final int a;
    public final AnalyticsListener.EventTime b;
    public final MediaLoadData c;

    public n(AnalyticsListener.EventTime eventTime, MediaLoadData mediaLoadData, int eventType) {
        this.a = eventType;
        this.b = eventTime;
        this.c = mediaLoadData;
    }

    @Override
    public final void invoke(Object listener) {
        // Selector 0 picks the first method; every other value picks the second.
        switch (a) {
            case 0:
                AnalyticsCollector.m0(b, c, (AnalyticsListener) listener);
                break;
            default:
                AnalyticsCollector.A(b, c, (AnalyticsListener) listener);
                break;
        }
    }
}
