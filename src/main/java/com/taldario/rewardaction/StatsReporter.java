package com.taldario.rewardaction;

import android.os.Bundle;

import com.taldario.common.analytics.AnalyticsBase;
import com.taldario.stats2.EventReporter;

/**
 * Maps each AnalyticsBase call one to one onto an EventReporter method, passing the arguments in
 * the same order with nothing filtered or changed.
 */
public class StatsReporter extends AnalyticsBase {
    @Override
    public void logEvent(String eventId, String value) {
        EventReporter.reportAction(eventId, value);
    }

    @Override
    public void logEventWithParams(String eventId, String tab, String value) {
        EventReporter.reportNavigation(eventId, tab, value);
    }

    @Override
    public void logFlag(String eventId, boolean value, boolean force) {
        EventReporter.reportSwitch(eventId, value, force);
    }

    @Override
    public void logBundle(int eventId, Bundle bundle) {
        EventReporter.report(eventId, bundle);
    }

    @Override
    public void logTiming(String key, long duration, long save) {
        EventReporter.reportDuration(key, duration, save);
    }

    @Override
    public void logValue(String key, String value) {
        EventReporter.reportTrigger(key, value);
    }

    @Override
    public void logName(String key) {
        EventReporter.reportName(key);
    }

    @Override
    public void logEventData(String tab, String action, String value) {
        EventReporter.reportActionType(tab, action, value);
    }
}
