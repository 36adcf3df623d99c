/*
 * Keeps the two battery reminder switches in ChargingPrefs and acts on charging events once both
 * the remote config and the user switch allow reminders. A full charge posts a notification and
 * reports it to two event reporters. A charging event only reports when a secured keyguard is
 * locked or ChargingManager holds an active lock; otherwise it opens BatteryInfoActivity.
 */
package com.taldario.util;

import android.content.Context;
import android.content.Intent;

import com.taldario.config.ChargingGuideConfig;
import com.taldario.prefs.ChargingPrefs;
import com.taldario.stats.EventReporter;
import com.taldario.battery.BatteryInfoActivity;
import com.taldario.battery.ChargingManager;
import com.taldario.util.device.KeyguardHelper;
import com.taldario.util.notify.NotificationHelper;

public class BatteryNotifyUtils {
    public static void setFullChargeNotify(Context context, boolean show) {
        ChargingPrefs.putBoolean(context, "key_btr_f_ntf", show);
    }

    public static boolean isFullChargeNotify(Context context) {
        // The full-charge notice defaults to on, unlike the remind switch, which defaults to off.
        return ChargingPrefs.getBoolean(context, "key_btr_f_ntf", true);
    }


    public static void notifyFullCharging(Context context) {
        if (isFullChargeNotify(context) && isRemindEnabled(context)) {
            NotificationHelper.notifyBatteryFull(context);
            EventReporter.recordEvent(1605);
            com.taldario.stats2.EventReporter.reportName("send_full_charging_notify");
        }
    }

    public static boolean hasBatteryInfo(Context context) {
        return ChargingGuideConfig.getInstance(context).isBatteryReminderEnabled();
    }

    /**
     * Does nothing unless isRemindEnabled passes, which needs both the config flag and the user
     * switch.
     */
    public static void notifyChargingOrShowInfo(Context context) {
        if (!isRemindEnabled(context)) {
            return;
        }
        // With a password-protected keyguard locked, or a lock held by ChargingManager, the
        // activity is not started and only the events are recorded.
        if ((KeyguardHelper.hasLockScreenPassword(context) && KeyguardHelper.isKeyguardLocked(context)) || ChargingManager.getInstance(context).hasActiveLock()) {
            EventReporter.recordEvent(1604);
            com.taldario.stats2.EventReporter.reportName("send_charging_notify");
        } else {
            try {
                Intent intent = new Intent(context, BatteryInfoActivity.class);
                // NEW_TASK is required when starting an activity from a non-Activity context; a
                // failed start is silently ignored.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            } catch (Exception ignored) {

            }
        }
    }

    public static void setRemindSwitch(Context context, boolean show) {
        ChargingPrefs.putBoolean(context, "key_btr_rmd_swc", show);
    }

    public static boolean isRemindSwitchOn(Context context) {
        return ChargingPrefs.getBoolean(context, "key_btr_rmd_swc", false);
    }


    public static boolean isRemindEnabled(Context context) {
        return hasBatteryInfo(context) && isRemindSwitchOn(context);
    }
}
