/*
 * Tracks a timed lockout in ChargingPrefs. recordDisableStart stores the start time and
 * setDisableLevel stores a level; the remaining time is that level's duration minus the time
 * elapsed since the start. clearDisableTimes removes the keys, which ends the lockout.
 */
package com.taldario.lock.unlock;

import android.content.Context;

import com.taldario.prefs.ChargingPrefs;

public class DisableTimer {
    public static boolean disabled = false;

    public static void recordDisableStart(Context context)  {
        ChargingPrefs.putLong(context, "sp_k_disable_curr_t", System.currentTimeMillis());
    }

    /**
     * A missing start key defaults to now, so elapsed is 0 and the full duration comes back. For
     * example, level 11 started 2 minutes ago gives 300000 - 120000 = 180000 ms. The result goes
     * negative once the duration has passed.
     */
    public static long getRemainingDisableTime(Context context) {
        long startTime = ChargingPrefs.getLong(context, "sp_k_disable_curr_t", System.currentTimeMillis());
        long now = System.currentTimeMillis();
        long elapsed = now - startTime;
        int disableLevel = ChargingPrefs.getInt(context, "sp_k_disable_e_t", 0);
        long disableDuration = getDurationForLevel(disableLevel);
        return disableDuration - elapsed;
    }

    /**
     * Uses the same computation as getRemainingDisableTime, but reports active only when 2000 ms ≤
     * remaining ≤ one hour. Under two seconds counts as over, and more than an hour, which needs a
     * start time in the future, is rejected.
     */
    public static boolean isDisableActive(Context context) {
        long startTime = ChargingPrefs.getLong(context, "sp_k_disable_curr_t", System.currentTimeMillis());
        long now = System.currentTimeMillis();
        long elapsed = now - startTime;
        int disableLevel = ChargingPrefs.getInt(context, "sp_k_disable_e_t", 0);
        long disableDuration = getDurationForLevel(disableLevel);
        long remainingDisableDuration = disableDuration - elapsed;
        return Math.abs(remainingDisableDuration) <= 60 * 60 * 1000 && remainingDisableDuration >= 2000;
    }

    public static void clearDisableTimes(Context context) {
        ChargingPrefs.remove(context, "sp_k_disable_t");
        ChargingPrefs.remove(context, "sp_k_disable_e_t");
        ChargingPrefs.remove(context, "sp_k_disable_curr_t");
    }

    public static int getDisableEndLevel(Context context) {
        return ChargingPrefs.getInt(context, "sp_k_disable_e_t", 0);
    }

    public static void setDisableLevel(Context context, int level) {
        ChargingPrefs.putInt(context, "sp_k_disable_e_t", level);
    }

    /**
     * Levels below 10 map to 0 ms, so they never make isDisableActive true. Levels 13 through 15
     * share 30 minutes, and every level above 15 is capped at 60 minutes.
     */
    public static long getDurationForLevel(int level) {
        long duration = 0;
        if (level == 10) {
            duration = 60 * 1000;    // 1 min
        } else if (level == 11) {
            duration = 5 * 60 * 1000;    // 5 mins
        } else if (level == 12) {
            duration = 10 * 60 * 1000;    // 10 mins
        } else if (level >= 13 && level <= 15) {
            duration = 30 * 60 * 1000;    // 30 mins
        } else if (level > 15) {
            duration = 60 * 60 * 1000;    // 60 mins
        }

        return duration;
    }
}
