/*
 * Static facade that turns box activity into analytics calls on the Logger held by
 * ThroneSetupConfig. The logger is fetched on first use, so ThroneSetupConfig must be built before
 * any report call, or getInstance throws IllegalStateException. Every method does nothing when the
 * configured logger is null. reportBoxShow also stores the previous report time in
 * ThroneBoxStorage so it can derive the interval between shows.
 */
package com.taldario.throne.setup;

import android.content.Context;
import android.os.Bundle;

import com.taldario.common.log.Logger;
import com.taldario.throne.prefs.ThroneBoxStorage;

public class ThroneReporter {
    /**
     * Cached after the first non-null lookup, while a null result is looked up again on every
     * call.
     */
    private static Logger statistics;

    private static Logger getStatistics() {
        if (statistics == null) {
            synchronized (ThroneReporter.class) {
                if (statistics == null) {
                    statistics = ThroneSetupConfig.getInstance().getStatistics();
                }
            }
        }
        return statistics;
    }

    public static void reportState(int type, boolean itemState, boolean boxState) {
        String key = null;
        // A type not listed here, such as 8, leaves the key null, and null is still passed to
        // logState.
        switch (type) {
            case 3:
                key = "throne_state_weather";
                break;
            case 4:
                key = "throne_state_apps";
                break;
            case 5:
                key = "throne_state_calender";
                break;
            case 6:
                key = "throne_state_game";
                break;
            case 7:
                key = "throne_state_wallpaper";
                break;
            case 9:
                key = "throne_state_chat";
                break;
            case 10:
                key = "throne_state_big_weather";
                break;
            case 11:
                key = "throne_state_point";
                break;
        }
        Logger logger = getStatistics();
        if (logger != null) {
            logger.logState(key, itemState, boxState);
        }
    }

    public static void reportOperationValue(String operation, String value) {
        Logger logger = getStatistics();
        if (logger != null) {
            logger.logValue("operation_throne_box", operation, value);
        }
    }

    public static void reportOperation(String operation) {
        Logger logger = getStatistics();
        if (logger != null) {
            logger.logOperation("operation_throne_box", operation);
        }
    }

    public static void reportBundleEvent(int eventType, Bundle bundle) {
        Logger logger = getStatistics();
        if (logger != null) {
            logger.logBundle(eventType, bundle);
        }
    }

    public static void reportBoxShow(Context context, long showTime) {
        Logger logger = getStatistics();
        if (logger != null) {
            long currentTime = System.currentTimeMillis();
            // showTime is compared with currentTimeMillis, so it must be in epoch milliseconds.
            long duration = currentTime - showTime;
            long lastShow = ThroneBoxStorage.getLong(context, "key_throne_interval_t", 0);
            // Measures from the previous report's time to this show's start. If the last report
            // was at 10,000, the box was shown at 25,000 and this report runs at 30,000, then
            // duration is 5,000, interval is 15,000 and 30,000 is stored. The first report ever
            // gives interval 0, and nothing is stored while the logger is null.
            long interval = lastShow != 0 ? showTime - lastShow : 0;
            ThroneBoxStorage.putLong(context, "key_throne_interval_t", currentTime);
            logger.logDuration("throne_box_show", duration, interval);
        }
    }

    public static void reportPointClick(int point) {
        // A point value not listed here reports nothing.
        switch (point) {
            case 0:
                reportOperation("throne_point_center");
                break;
            case 1:
                reportOperation("throne_point_buy_ad");
                break;
            case 2:
                reportOperation("throne_point_to_login");
                break;
            case 3:
                reportOperation("throne_point_to_redeem");
                break;
            case 4:
                reportOperation("throne_point_to_task");
                break;
            case 5:
                reportOperation("throne_point_fame_slot");
                break;
            case 6:
                reportOperation("throne_point_game_fc");
                break;
        }
    }

    public static void reportKeyValue(String key, String value) {
        Logger logger = getStatistics();
        if (logger != null) {
            logger.logKeyValue(key, value);
        }
    }

    public static void reportEvent(String event) {
        Logger logger = getStatistics();
        if (logger != null) {
            logger.logEvent(event);
        }
    }

    public static void reportEventExtra(String event, String extra) {
        Logger logger = getStatistics();
        if (logger != null) {
            // The third argument is always an empty string.
            logger.logEventExtra(event, extra, "");
        }
    }
}
