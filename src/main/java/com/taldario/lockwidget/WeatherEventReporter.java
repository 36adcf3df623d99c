package com.taldario.lockwidget;

import com.taldario.stats.EventReporter;
import com.taldario.lock.weather.stats.StatsReporter;

/**
 * Passes the weather module's stats events unchanged to EventReporter, with one or two int values.
 */
public class WeatherEventReporter extends StatsReporter {
    @Override
    protected void sendEvent(int eventId) {
        EventReporter.recordEvent(eventId);
    }

    @Override
    protected void sendEvent(int eventId, int value) {
        EventReporter.recordEvent(eventId, value);
    }
}
