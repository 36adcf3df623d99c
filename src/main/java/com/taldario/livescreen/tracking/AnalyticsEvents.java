/*
 * Forwards event keys, optionally with an int id, to the Logger held by TrackingManager, caching
 * it after the first non-null fetch; calls made before TrackingManager is built throw
 * IllegalStateException, and a null logger turns them into no-ops.
 */
package com.taldario.livescreen.tracking;

import com.taldario.common.log.Logger;

public class AnalyticsEvents {

    private static Logger analytics;

    private static Logger getAnalytics() {
        if (analytics == null) {
            synchronized (AnalyticsEvents.class) {
                if (analytics == null) {
                    analytics = TrackingManager.getInstance().getAnalytics();
                }
            }
        }
        return analytics;
    }

    public static void logEvent(String key) {
        Logger analytics = getAnalytics();
        if (analytics != null) {
            analytics.log(key);
        }
    }

    public static void logEvent(String key, int id) {
        Logger analytics = getAnalytics();
        if (analytics != null) {
            analytics.log(key,id);
        }
    }
}
