// Stand-in for the maker's alex analytics SDK: core logger under a tag, with the reporter behind it.
package org.alex.analytics.biz.logger.core;

import android.os.Bundle;

import org.alex.analytics.AlexAnalytics;

public class EventLogger {
    private final String tag;
    private final org.alex.analytics.biz.logger.api.EventLogger reporter;

    public EventLogger(String tag, org.alex.analytics.biz.logger.api.EventLogger reporter) {
        this.tag = tag;
        this.reporter = reporter;
    }

    public void log(int event, Bundle bundle) {
        AlexAnalytics.record(tag, event, bundle);
    }

    public org.alex.analytics.biz.logger.api.EventLogger getReporter() {
        return reporter;
    }
}
