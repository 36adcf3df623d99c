package com.taldario.livescreen;

import com.taldario.common.analytics.AnalyticsBase;
import com.taldario.logging.EventReporter;

/**
 * Forwards live screen analytics events to the event reporter.
 */
public class LiveScreenLogger extends AnalyticsBase {
    /**
     * Name-only events and keyed index events use separate reporter calls.
     */
    @Override
    public void logEvent(String key) {
        EventReporter.reportName(key);
    }

    @Override
    public void logEvent(String key, int value) {
        EventReporter.reportIndex(key, value);
    }
}
