package com.taldario.wallpaper.module.stats;

import com.taldario.stats.EventReporter;

/**
 * Wallpaper list events, recorded through the app's event reporter.
 */
public class EventLogger {
    public static void log(int eventId) {
        EventReporter.recordEvent(eventId);
    }
}
