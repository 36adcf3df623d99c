package com.taldario.lockwidget;

import com.taldario.common.log.Logger;
import com.taldario.stats2.EventReporter;

/**
 * Implements Logger by passing every call straight to the matching EventReporter method,
 * with the same arguments and no filtering or buffering.
 */
public class AnalyticsLogger extends Logger {
    @Override
    public void logMessage(String name) {
        EventReporter.reportName(name);
    }

    @Override
    public void logTagged(String category, String action, String label) {
        EventReporter.reportPosition(category, action, label);
    }

    @Override
    public void logWarning(String event) {
        EventReporter.reportEvent(event);
    }

    @Override
    public void logFlagged(String name, boolean value, boolean defValue) {
        EventReporter.reportSwitch(name, value, defValue);
    }

    @Override
    public void logDetailed(String category, String action, String label) {
        EventReporter.reportSource(category, action, label);
    }
}
