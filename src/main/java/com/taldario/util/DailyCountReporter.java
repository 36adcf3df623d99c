/*
 * Counts how many times each of two screens is shown per calendar day, and reports an analytics
 * event for the count range each show falls in. For each screen it keeps a day-start timestamp and
 * a running count in ChargingPrefs. Each record method reads both values and resets them to now
 * and 1 when no timestamp is stored or the stored one is not today. Otherwise it increments the
 * count and reports the EventParams ID for the matching range. The two methods use separate
 * preference keys, so their counts never affect each other.
 */
package com.taldario.util;

import android.content.Context;
import android.text.format.DateUtils;

import com.taldario.prefs.ChargingPrefs;
import com.taldario.stats.EventReporter;

public class DailyCountReporter {

    public static void recordChargeScreen(Context context) {
        // A stored start of 0 means nothing has been recorded yet, because 0 is the default
        // returned when the key is absent.
        long start = ChargingPrefs.getLong(context, "key_ch_co_sr_st_b_t", 0);
        int showTime = ChargingPrefs.getInt(context, "key_ch_co_sr_s_t_a_d", 0);
        // This is the first show ever, so today's window starts now with a count of 1, which falls
        // in the lowest range.
        if (start == 0) {
            ChargingPrefs.putLong(context, "key_ch_co_sr_st_b_t", System.currentTimeMillis());
            ChargingPrefs.putInt(context, "key_ch_co_sr_s_t_a_d", 1);
            EventReporter.recordEvent(EventParams.EVENT_CHARGE_SCREEN_SHOW_1_5);
        } else {

            // DateUtils.isToday compares against the current local calendar day. The timestamp is
            // only rewritten on a reset, so it marks the first show of the current day.
            if (DateUtils.isToday(start)) {
                // The stored count is the number of shows before this one, so it is incremented
                // first. For example, a stored 5 becomes 6 and reports the 6–10 event.
                showTime++;
                if (showTime <= 5) {
                    EventReporter.recordEvent(EventParams.EVENT_CHARGE_SCREEN_SHOW_1_5);
                } else if (showTime <= 10) {
                    EventReporter.recordEvent(EventParams.EVENT_CHARGE_SCREEN_SHOW_6_10);
                } else if (showTime <= 20) {
                    EventReporter.recordEvent(EventParams.EVENT_CHARGE_SCREEN_SHOW_11_20);
                } else if (showTime <= 30) {
                    EventReporter.recordEvent(EventParams.EVENT_CHARGE_SCREEN_SHOW_21_30);
                } else if (showTime <= 40) {
                    EventReporter.recordEvent(EventParams.EVENT_CHARGE_SCREEN_SHOW_31_40);
                }else if (showTime <= 100) {
                    EventReporter.recordEvent(EventParams.EVENT_CHARGE_SCREEN_SHOW_41_100);
                } else if (showTime <= 200) {
                    EventReporter.recordEvent(EventParams.EVENT_CHARGE_SCREEN_SHOW_101_200);
                } else if (showTime > 200) {
                    EventReporter.recordEvent(EventParams.EVENT_CHARGE_SCREEN_SHOW_MORETHAN_200);
                }
                // The new count is saved only after reporting. It has no upper bound, so after 200
                // every later show today reports the top range.
                ChargingPrefs.putInt(context, "key_ch_co_sr_s_t_a_d", showTime);
            } else {
                // The stored day is not today, either earlier or later if the clock moved back, so
                // the window restarts from now with a count of 1.
                ChargingPrefs.putLong(context, "key_ch_co_sr_st_b_t", System.currentTimeMillis());
                ChargingPrefs.putInt(context, "key_ch_co_sr_s_t_a_d", 1);
                EventReporter.recordEvent(EventParams.EVENT_CHARGE_SCREEN_SHOW_1_5);
            }

        }
    }
    /**
     * Follows the same steps as recordChargeScreen with its own keys. Its ranges stop at 31–40,
     * and any count above 40 reports a single top event.
     */
    public static void recordLockerScreen(Context context) {
        long start = ChargingPrefs.getLong(context, "key_l_sr_st_b_t", 0);
        int showTime = ChargingPrefs.getInt(context, "key_l_sr_s_t_a_d", 0);
        if (start == 0) {
            ChargingPrefs.putLong(context, "key_l_sr_st_b_t", System.currentTimeMillis());
            ChargingPrefs.putInt(context, "key_l_sr_s_t_a_d", 1);
            EventReporter.recordEvent(EventParams.EVENT_LOCKER_SCREEN_SHOW_1_5);
        } else {

            if (DateUtils.isToday(start)) {
                showTime++;
                if (showTime <= 5) {
                    EventReporter.recordEvent(EventParams.EVENT_LOCKER_SCREEN_SHOW_1_5);
                } else if (showTime <= 10) {
                    EventReporter.recordEvent(EventParams.EVENT_LOCKER_SCREEN_SHOW_6_10);
                } else if (showTime <= 20) {
                    EventReporter.recordEvent(EventParams.EVENT_LOCKER_SCREEN_SHOW_11_20);
                } else if (showTime <= 30) {
                    EventReporter.recordEvent(EventParams.EVENT_LOCKER_SCREEN_SHOW_21_30);
                } else if (showTime <= 40) {
                    EventReporter.recordEvent(EventParams.EVENT_LOCKER_SCREEN_SHOW_31_40);
                } else if (showTime > 40) {
                    EventReporter.recordEvent(EventParams.EVENT_LOCKER_SCREEN_SHOW_MORETHAN_40);
                }
                ChargingPrefs.putInt(context, "key_l_sr_s_t_a_d", showTime);
            } else {
                ChargingPrefs.putLong(context, "key_l_sr_st_b_t", System.currentTimeMillis());
                ChargingPrefs.putInt(context, "key_l_sr_s_t_a_d", 1);
                EventReporter.recordEvent(EventParams.EVENT_LOCKER_SCREEN_SHOW_1_5);
            }

        }
    }

    /**
     * Event IDs passed to EventReporter.recordEvent. Each name gives the inclusive range of daily
     * show counts it covers.
     */
    public interface EventParams {
        int EVENT_CHARGE_SCREEN_SHOW_1_5 = 1452;
        int EVENT_CHARGE_SCREEN_SHOW_6_10 = 1453;
        int EVENT_CHARGE_SCREEN_SHOW_11_20 = 1454;
        int EVENT_CHARGE_SCREEN_SHOW_21_30 = 1455;
        int EVENT_CHARGE_SCREEN_SHOW_31_40 = 1456;
        int EVENT_CHARGE_SCREEN_SHOW_41_100 = 1457;
        int EVENT_CHARGE_SCREEN_SHOW_101_200 = 1526;
        int EVENT_CHARGE_SCREEN_SHOW_MORETHAN_200 = 1527;

        int EVENT_LOCKER_SCREEN_SHOW_1_5 = 1458;
        int EVENT_LOCKER_SCREEN_SHOW_6_10 = 1459;
        int EVENT_LOCKER_SCREEN_SHOW_11_20 = 1460;
        int EVENT_LOCKER_SCREEN_SHOW_21_30 = 1461;
        int EVENT_LOCKER_SCREEN_SHOW_31_40 = 1462;
        int EVENT_LOCKER_SCREEN_SHOW_MORETHAN_40 = 1463;

    }
}
