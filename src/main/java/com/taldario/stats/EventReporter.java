/*
 * Static event sink: numeric ids, optionally with a value, enter through recordEvent or
 * recordValue.
 */
package com.taldario.stats;

import android.content.Context;

/**
 * Event reporting entry points; the recording methods currently do nothing.
 */
public class EventReporter {
    public static void recordEvent(int eventId) {
    }

    public static void recordEvent(int eventId, int value) {
    }

    public static void recordValue(int eventId, int value) {
    }

    /**
     * The deprecated report overloads ignore the Context and forward to recordEvent.
     */
    @Deprecated
    public static void report(Context ctx, int eventId) {
        recordEvent(eventId);
    }

    @Deprecated
    public static void report(Context ctx, int eventId, int value) {
        recordEvent(eventId, value);
    }
}
