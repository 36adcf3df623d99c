/*
 * Connects the Logger type to the app's EventReporter. Each override makes one static call and
 * returns nothing, so any exception EventReporter throws reaches the Logger caller.
 */
package com.taldario.rewardaction;

import android.os.Bundle;

import com.taldario.common.log.Logger;
import com.taldario.stats2.EventReporter;

/**
 * Maps each Logger call one to one onto an EventReporter method, passing the arguments in
 * the same order with nothing filtered or changed.
 */
public class StatsReporter extends Logger {
    @Override
    public void logOperation(String eventId, String value) {
        // Several callees are named differently from their Logger methods (logOperation to
        // reportAction, logKeyValue to reportTrigger, logEvent to reportName), so search by callee
        // when tracing an event.
        EventReporter.reportAction(eventId, value);
    }

    @Override
    public void logEventExtra(String eventId, String tab, String value) {
        EventReporter.reportNavigation(eventId, tab, value);
    }

    @Override
    public void logState(String eventId, boolean value, boolean force) {
        EventReporter.reportSwitch(eventId, value, force);
    }

    @Override
    public void logBundle(int eventId, Bundle bundle) {
        EventReporter.report(eventId, bundle);
    }

    @Override
    public void logDuration(String key, long duration, long save) {
        EventReporter.reportDuration(key, duration, save);
    }

    @Override
    public void logKeyValue(String key, String value) {
        EventReporter.reportTrigger(key, value);
    }

    @Override
    public void logEvent(String key) {
        EventReporter.reportName(key);
    }

    @Override
    public void logValue(String tab, String action, String value) {
        EventReporter.reportActionType(tab, action, value);
    }
}
