package com.taldario.bridge;

import com.taldario.analytics.EventReporter;
import com.taldario.common.analytics.AnalyticsBase;

public class BridgeLogger extends AnalyticsBase {

    /**
     * Uses the analytics EventReporter, not the stats one the timers use.
     */
    @Override
    public void reportName(String key) {
        EventReporter.reportName(key);
    }

}
