/*
 * Maps lock-screen user actions to analytics. Each branch reports a numeric event through one
 * EventReporter and a named event through the stats2 EventReporter, so both reporters receive the
 * same action. Inputs that match no branch report nothing.
 */
package com.taldario.lock.unlock;

import android.content.Context;

import com.taldario.stats.EventReporter;
import com.taldario.locker.launch.LockerStats;

public class LockEventTracker {

    /**
     * isPassword picks the "open" or the "delete" variant. The lock-candidate check wins over the
     * pass-setup check, and when neither holds nothing is reported.
     */
    public static void trackPassCard(Context context, boolean isPassword) {
        if (isPassword) {
            if (LockerStats.isLockCandidate(context)) {
                EventReporter.recordEvent(1202);
                com.taldario.stats2.EventReporter.reportName("card_pass_open");
            } else if (LockerStats.isPassSetupNeeded(context)) {
                EventReporter.recordEvent(1219);
                com.taldario.stats2.EventReporter.reportName("card_close_sys_locker_open");
            }
        } else {
            if (LockerStats.isLockCandidate(context)) {
                EventReporter.recordEvent(1201);
                com.taldario.stats2.EventReporter.reportName("card_pass_delete");
            } else if (LockerStats.isPassSetupNeeded(context)) {
                EventReporter.recordEvent(1220);
                com.taldario.stats2.EventReporter.reportName("card_close_sys_locker_delete");
            }
        }
    }

    /**
     * 0 is PIN and 1 is pattern; every other value, not only a fingerprint code, is reported as
     * fingerprint.
     */
    public static void trackUnlockMethod(int type) {
        if (type == 0) {
            EventReporter.recordEvent(1211);
            com.taldario.stats2.EventReporter.reportName("use_pin");
        } else if (type == 1) {
            EventReporter.recordEvent(1210);
            com.taldario.stats2.EventReporter.reportName("use_pattern");
        } else {
            EventReporter.recordEvent(1212);
            com.taldario.stats2.EventReporter.reportName("use_finger");
        }
    }

    /**
     * Types 0 and 1 are the locker's PIN and pattern, and 2 and 3 are the app lock's; any other
     * value is ignored.
     */
    public static void trackForgotPassword(Context context, int type) {
        if (type == 0) {
            EventReporter.recordEvent(1214);
            com.taldario.stats2.EventReporter.reportName("forgot_for_pin");

        } else if (type == 1) {
            EventReporter.recordEvent(1213);
            com.taldario.stats2.EventReporter.reportName("forgot_for_pattern");
        } else if (type == 2) {
            EventReporter.recordEvent(4023);
            com.taldario.stats2.EventReporter.reportName("app_lock_forgot_for_pin");

        } else if (type == 3) {
            EventReporter.recordEvent(4022);
            com.taldario.stats2.EventReporter.reportName("app_lock_forgot_for_pattern");
        }
    }

    /**
     * Only 0 (PIN) and 1 (pattern) are reported; other types are ignored.
     */
    public static void trackEmergencyCall(Context context, int type) {
        if (type == 0) {
            EventReporter.recordEvent(1249);
            com.taldario.stats2.EventReporter.reportName("pin_emergency_call");
        } else if (type == 1) {
            EventReporter.recordEvent(1248);
            com.taldario.stats2.EventReporter.reportName("pattern_emergency_call");
        }
    }
}
