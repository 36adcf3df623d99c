// Stand-in for the maker's alex analytics SDK: client entry that hands out core loggers.
package org.alex.analytics;

import org.alex.analytics.biz.logger.core.EventLogger;

public class AnalyticsClient {
    public static EventLogger getLogger(String tag) {
        return AlexAnalytics.getTracker(tag).getEventLogger();
    }
}
