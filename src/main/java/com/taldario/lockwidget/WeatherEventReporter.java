package com.taldario.lockwidget;

import com.taldario.core.stats.StatsRecorder;
import com.taldario.lock.weather.stats.StatsReporter;

/**
 * Passes the weather module's stats events unchanged to StatsRecorder, with one or two int values.
 */
public class WeatherEventReporter extends StatsReporter {
    @Override
    protected void sendEvent(int i) {
        StatsRecorder.recordEvent(i);
    }

    @Override
    protected void sendEvent(int i, int j) {
        StatsRecorder.recordEvent(i, j);
    }
}
