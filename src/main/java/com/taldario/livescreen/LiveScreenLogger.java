package com.taldario.livescreen;

import com.taldario.common.log.Logger;
import com.taldario.stats2.EventReporter;

/**
 * Forwards live screen analytics events to the event reporter.
 */
public class LiveScreenLogger extends Logger {
    /**
     * Name-only events and keyed index events use separate reporter calls.
     */
    @Override
    public void log(String key) {
        EventReporter.reportName(key);
    }

    @Override
    public void log(String key, int value) {
        EventReporter.reportIndex(key, value);
    }
}
