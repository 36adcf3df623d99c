// Stand-in for the maker's alex analytics SDK: entry that hands out tagged loggers.
package org.alex.analytics;

import org.alex.analytics.biz.logger.api.EventLogger;

public class Analytics {
    public static EventLogger getLogger(String tag) {
        return AlexAnalytics.getTracker(tag);
    }
}
