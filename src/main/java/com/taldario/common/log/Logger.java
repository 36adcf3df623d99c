package com.taldario.common.log;

import android.os.Bundle;

/**
 * Analytics sink that a module is configured with (throne, weather, file lock, notification,
 * all apps, live screen). Each module calls its own subset; the app's implementation overrides
 * those and forwards them to the EventReporters. Calls not overridden log nothing.
 */
public abstract class Logger {
    public void log(String name) {
    }

    public void log(String name, int value) {
    }

    public void logEvent(String event) {
    }

    public void logMessage(String message) {
    }

    public void logWarning(String message) {
    }

    public void logKeyValue(String key, String value) {
    }

    public void logOperation(String name, String operation) {
    }

    public void logValue(String name, String operation, String value) {
    }

    public void logEventExtra(String event, String extra, String value) {
    }

    public void logTagged(String tag, String message, String extra) {
    }

    public void logDetailed(String tag, String message, String extra) {
    }

    public void logState(String key, boolean state, boolean other) {
    }

    public void logFlagged(String message, boolean value, boolean defValue) {
    }

    public void logDuration(String name, long duration, long interval) {
    }

    public void logBundle(int eventId, Bundle bundle) {
    }
}
