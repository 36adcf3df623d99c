/*
 * Maps app-lock outcomes and permission-dialog actions to events, sending each one twice: a
 * numeric id to EventReporter in this package and a readable name to the stats2 EventReporter.
 * Inputs outside the handled values record nothing.
 */
package com.taldario.stats;

import android.text.TextUtils;

/**
 * App Lock statics
 */
public class LockerStatsLogger {

    // type: 0 fingerprint, 1 pin, 2 pattern
    public static void logLockerUnlock(int type, boolean success) {
        // On success, fingerprint, pattern and PIN each have their own id. On failure only pattern
        // (4019) and PIN (4021) are reported, so a failed type 0 produces no event.
        if (success) {
            if (type == 0) {
                EventReporter.recordEvent(4044);
                com.taldario.stats2.EventReporter.reportName("app_lock_finger_unlock_success");
            } else if (type == 2) {
                EventReporter.recordEvent(4018);
                com.taldario.stats2.EventReporter.reportName("app_lock_pattern_unlock_success");
            } else if (type == 1) {
                EventReporter.recordEvent(4020);
                com.taldario.stats2.EventReporter.reportName("app_lock_pin_unlock_success");
            }

        } else {
            if (type == 2) {
                EventReporter.recordEvent(4019);
                com.taldario.stats2.EventReporter.reportName("app_lock_pattern_unlock_error");
            } else if (type == 1) {
                EventReporter.recordEvent(4021);
                com.taldario.stats2.EventReporter.reportName("app_lock_pin_unlock_error");
            }
        }

    }

    public static void logPermissionShown(String dialog) {
        // TextUtils.equals tolerates null, so a null dialog simply matches no branch.
        if (TextUtils.equals(dialog, "pis_ac")) {
            EventReporter.recordEvent(4026);
            com.taldario.stats2.EventReporter.reportName("app_lock_accessibility_show");
        } else if (TextUtils.equals(dialog, "pis_us")) {
            EventReporter.recordEvent(4025);
            com.taldario.stats2.EventReporter.reportName("app_lock_usage_show");
        } else if (TextUtils.equals(dialog, "rate_us")) {
            EventReporter.recordEvent(4027);
            com.taldario.stats2.EventReporter.reportName("app_lock_rate_us_show");
        }
    }

    public static void logPermissionLater(String dialog) {
        // Uses the same three dialog keys as logPermissionShown but different ids, which are not
        // consecutive: 4029, 4031 and 4032.
        if (TextUtils.equals(dialog, "pis_ac")) {
            EventReporter.recordEvent(4029);
            com.taldario.stats2.EventReporter.reportName("app_lock_accessibility_later");
        } else if (TextUtils.equals(dialog, "pis_us")) {
            EventReporter.recordEvent(4031);
            com.taldario.stats2.EventReporter.reportName("app_lock_usage_later");
        } else if (TextUtils.equals(dialog, "rate_us")) {
            EventReporter.recordEvent(4032);
            com.taldario.stats2.EventReporter.reportName("app_lock_rate_us_later");
        }
    }

}
