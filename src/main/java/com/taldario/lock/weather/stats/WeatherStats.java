/*
 * Static entry for statistics that passes event codes, with or without a value, to the
 * StatsReporter created by WeatherConfig.createPage on first use. Events are dropped while no
 * reporter is available.
 */
package com.taldario.lock.weather.stats;

import android.content.Context;

import com.taldario.lock.weather.config.WeatherConfig;

public class WeatherStats {
    private static StatsReporter reporter;

    /**
     * The lock is taken only while no reporter exists; a null result from createPage is requested
     * again on the next call.
     */
    private static StatsReporter getReporter() {
        if (reporter == null) {
            synchronized (WeatherStats.class) {
                if (reporter == null) {
                    reporter = WeatherConfig.getInstance().createPage();
                }
            }
        }
        return reporter;
    }

    public static void report(int eventCode) {
        final StatsReporter reporter = getReporter();
        if (reporter != null) {
            // StatsReporter shifts codes of 1000 and up by its offset; with the default offset of
            // 1000, code 1044 becomes 1000 + (1044 - 1000) = 1044.
            reporter.report(eventCode);
        }
    }

    /**
     * The context is ignored; this overload and the one with a value only forward to the
     * context-free methods.
     */
    public static void report(Context context, int eventCode) {
        report(eventCode);
    }

    public static void report(int eventCode, int value) {
        final StatsReporter reporter = getReporter();
        if (reporter != null) {
            reporter.report(eventCode, value);
        }
    }

    public static void report(Context context, int eventCode, int value) {
        report(eventCode, value);
    }
}
