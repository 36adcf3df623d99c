package com.taldario.lockwidget;

import com.taldario.common.analytics.AnalyticsBase;
import com.taldario.stats2.EventReporter;

/**
 * Implements AnalyticsBase by passing every call straight to the matching EventReporter method,
 * with the same arguments and no filtering or buffering.
 */
public class AnalyticsLogger extends AnalyticsBase {
    @Override
    public void logName(String name) {
        EventReporter.reportName(name);
    }

    @Override
    public void logPosition(String category, String action, String label) {
        EventReporter.reportPosition(category, action, label);
    }

    @Override
    public void logEvent(String event) {
        EventReporter.reportEvent(event);
    }

    @Override
    public void logSwitch(String name, boolean v, boolean c) {
        EventReporter.reportSwitch(name, v, c);
    }

    @Override
    public void logSource(String category, String action, String label) {
        EventReporter.reportSource(category, action, label);
    }
}
