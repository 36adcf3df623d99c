// Stand-in for the maker's alex analytics SDK: tagged logger of events and state changes.
package org.alex.analytics.biz.logger.api;

import android.os.Bundle;

import org.alex.analytics.AlexAnalytics;

public class EventLogger {
    private final String tag;
    private org.alex.analytics.biz.logger.core.EventLogger core;

    public EventLogger(String tag) {
        this.tag = tag;
    }

    public void logEvent(int event, Bundle bundle) {
        AlexAnalytics.record(tag, event, bundle);
    }

    public void logStateChange(String name, String from, String to) {
        state(name, String.valueOf(from), String.valueOf(to));
    }

    public void logStateChange(String name, int from, int to) {
        state(name, String.valueOf(from), String.valueOf(to));
    }

    public void logStateChange(String name, boolean from, boolean to) {
        state(name, String.valueOf(from), String.valueOf(to));
    }

    private void state(String name, String from, String to) {
        Bundle b = new Bundle();
        b.putString("name_s", name);
        b.putString("f_sta_s", from);
        b.putString("t_sta_s", to);
        AlexAnalytics.record(tag, "state", b);
    }

    public synchronized org.alex.analytics.biz.logger.core.EventLogger getEventLogger() {
        if (core == null) {
            core = new org.alex.analytics.biz.logger.core.EventLogger(tag, this);
        }
        return core;
    }
}
