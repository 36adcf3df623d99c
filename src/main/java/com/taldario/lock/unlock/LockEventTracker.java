package com.taldario.lock.unlock;

import android.content.Context;

import com.taldario.analytics.AnalyticsLogger;
import com.taldario.base.stats.EventReporter;
import com.taldario.locker.launch.LockerStats;

public class LockEventTracker {

    /**
     * Logs an open or delete of whichever card is shown. The pass card takes precedence, and
     * nothing is logged if neither card is shown.
     */
    public static void trackPassCard(Context context, boolean isPassword) {
        if (isPassword) {
            if (LockerStats.isPassCardShown(context)) {
                EventReporter.logEvent(1202);
                AnalyticsLogger.log("card_pass_open");
            } else if (LockerStats.isCloseSysLockerCardShown(context)) {
                EventReporter.logEvent(1219);
                AnalyticsLogger.log("card_close_sys_locker_open");
            }
        } else {
            if (LockerStats.isPassCardShown(context)) {
                EventReporter.logEvent(1201);
                AnalyticsLogger.log("card_pass_delete");
            } else if (LockerStats.isCloseSysLockerCardShown(context)) {
                EventReporter.logEvent(1220);
                AnalyticsLogger.log("card_close_sys_locker_delete");
            }
        }
    }

    /**
     * 0 is PIN and 1 is pattern; any other value is logged as fingerprint.
     */
    public static void trackUnlockMethod(int type) {
        if (type == 0) {
            EventReporter.logEvent(1211);
            AnalyticsLogger.log("use_pin");
        } else if (type == 1) {
            EventReporter.logEvent(1210);
            AnalyticsLogger.log("use_pattern");
        } else {
            EventReporter.logEvent(1212);
            AnalyticsLogger.log("use_finger");
        }
    }

    /**
     * 0 and 1 are locker forms and 2 and 3 are app lock forms; other values log nothing.
     */
    public static void trackForgotPassword(Context context, int type) {
        if (type == 0) {
            EventReporter.logEvent(1214);
            AnalyticsLogger.log("forgot_for_pin");

        } else if (type == 1) {
            EventReporter.logEvent(1213);
            AnalyticsLogger.log("forgot_for_pattern");
        } else if (type == 2) {
            EventReporter.logEvent(4023);
            AnalyticsLogger.log("app_lock_forgot_for_pin");

        } else if (type == 3) {
            EventReporter.logEvent(4022);
            AnalyticsLogger.log("app_lock_forgot_for_pattern");
        }
    }

    /**
     * Only PIN (0) and pattern (1) are reported; other types log nothing.
     */
    public static void trackEmergencyCall(Context context, int type) {
        if (type == 0) {
            EventReporter.logEvent(1249);
            AnalyticsLogger.log("pin_emergency_call");
        } else if (type == 1) {
            EventReporter.logEvent(1248);
            AnalyticsLogger.log("pattern_emergency_call");
        }
    }
}
