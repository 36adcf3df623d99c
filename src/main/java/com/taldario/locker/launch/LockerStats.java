/*
 * Holds the preference-backed checks and counters behind the lock-screen guides, all read and
 * written through ChargingPrefs. isLockCandidate and isPassSetupNeeded are tested in that order by
 * both LockerLauncher.launchLocker and recordLockEvent, so each event is counted under the branch
 * launchLocker would take. Each record method stores the current time and increments a count. The
 * counter from recordSysLockOn is the one shouldShowSysLockHint later reads. Some counts stop at
 * 3, while others keep growing.
 */
package com.taldario.locker.launch;

import android.content.Context;

import com.taldario.prefs.ChargingPrefs;
import com.taldario.lock.unlock.LockNavigator;
import com.taldario.util.device.KeyguardHelper;
import com.taldario.util.GuideStateHelper;

public class LockerStats {

    public static boolean isLockCandidate(Context context) {
        return !LockNavigator.isLockSet(context)
                && GuideStateHelper.pickGuideType(context) == 5;
    }

    /**
     * True only once a lock is set, the device keyguard has a password, and recordSysLockOn has
     * run at least once.
     */
    public static boolean shouldShowSysLockHint(Context context) {
        int lockOnTimes = ChargingPrefs.getInt(context,
                "sp_key_lock_sys_on_ti", 0);

        return LockNavigator.isLockSet(context)
                && KeyguardHelper.hasLockScreenPassword(context)
                && lockOnTimes >= 1;
    }

    public static boolean isPassSetupNeeded(Context context) {
        return GuideStateHelper.computeGuideState(context)
                == 1;
    }

    /**
     * The timestamp is refreshed on every call, but the count stops at 3: a stored 2 becomes 3,
     * and a stored 3 stays 3.
     */
    public static void recordUsageStatsShown(Context context) {
        ChargingPrefs.putLong(context, "sp_k_us_sts_t",
                System.currentTimeMillis());
        int count = ChargingPrefs.getInt(context, "sp_k_us_sts_c", 0);
        if (count < 3) {
            ChargingPrefs.putInt(context, "sp_k_us_sts_c", count + 1);
        }
    }

    public static void recordFloatShown(Context context) {
        ChargingPrefs.putLong(context, "sp_key_float_t",
                System.currentTimeMillis());
        int count = ChargingPrefs.getInt(context, "sp_key_float_c_3", 0);
        if (count < 3) {
            ChargingPrefs.putInt(context, "sp_key_float_c_3", count + 1);
        }
    }

    /**
     * This count, like the one in recordGuideAlreadyShown, increases on every call with no cap.
     */
    public static void recordMusicShown(Context context) {
        ChargingPrefs.putLong(context, "sp_key_music_ti",
                System.currentTimeMillis());

        int count = ChargingPrefs.getInt(context, "sp_key_music_c_3", 0);
        ChargingPrefs.putInt(context, "sp_key_music_c_3", count + 1);

    }

    public static void recordNoGuideShown(Context context) {
        ChargingPrefs.putLong(context, "sp_key_no_g_ti",
                System.currentTimeMillis());

        int count = ChargingPrefs.getInt(context, "sp_key_no_g_c_3", 0);
        if (count < 3) {
            ChargingPrefs.putInt(context, "sp_key_no_g_c_3", count + 1);
        }
    }

    public static void recordNoCardGuideShown(Context context) {
        ChargingPrefs.putLong(context, "sp_key_no_c_g_ti",
                System.currentTimeMillis());

        int count = ChargingPrefs.getInt(context, "sp_key_no_c_g_c_3", 0);
        if (count < 3) {
            ChargingPrefs.putInt(context, "sp_key_no_c_g_c_3", count + 1);
        }
    }

    public static void recordGuideAlreadyShown(Context context) {
        ChargingPrefs.putLong(context, "sp_key_have_gu_a_L",
                System.currentTimeMillis());
        int count = ChargingPrefs.getInt(context, "sp_key_have_gu_a_L_3", 0);
        ChargingPrefs.putInt(context, "sp_key_have_gu_a_L_3", count + 1);
    }

    public static void recordLockEvent(Context context) {
        if (isLockCandidate(context)) {
            recordPassThreshold(context);
        } else if (isPassSetupNeeded(context)) {
            recordSysLockOn(context);
        }
    }

    /**
     * Bumps the pass-threshold counter and stores the time of the latest bump under the _day key.
     */
    private static void recordPassThreshold(Context context) {
        int count = ChargingPrefs.getInt(context,
                "sp_key_lock_pass_th_ti", 0);
        ChargingPrefs.putInt(context, "sp_key_lock_pass_th_ti",
                count + 1);
        long time = System.currentTimeMillis();
        ChargingPrefs.putLong(context,
                "sp_key_lock_pass_th_ti_day", time);
    }

    public static void recordSysLockOn(Context context) {
        int count = ChargingPrefs.getInt(context, "sp_key_lock_sys_on_ti", 0);
        ChargingPrefs.putInt(context, "sp_key_lock_sys_on_ti", count + 1);

        long time = System.currentTimeMillis();
        ChargingPrefs.putLong(context,
                "sp_key_c_sl_c_l_sh_t", time);
    }

    /**
     * Type 1 always shows the pass screen; any other type shows it only while no lock is set.
     */
    public static boolean shouldShowLockPass(Context context, int type) {
        if (type == 1) {
            return true;
        }

        return !LockNavigator.isLockSet(context);
    }

    /** A usage card dropped without access restarts the wait before the next guide card. */
    public static void removeFirstStartTimeIfNeed(Context context) {
        // Below Lollipop hasUsageAccess returns false after recording a stats event, so the key is
        // removed there as well.
        if (!UsageAccessHelper.hasUsageAccess(context)) {
            ChargingPrefs.remove(context, "key_ap_f_st_t");
        }
    }
}
