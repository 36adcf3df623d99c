/*
 * Tracks packages temporarily let through during a relock session, active only while the relock
 * option in AppLockPrefs is non-zero. addTempLocked records a package once, and needsRelock then
 * returns false for it. AppLockState.isLocked therefore skips that package until resetRelock
 * clears both the stored file and the memory set. The class also limits a relock toast:
 * incrementRelockTime re-arms it for each of the first three screen-off counts, and
 * canShowRelockHint allows one toast per arm.
 */
package com.taldario.applock.prefs;

import android.content.Context;
import android.widget.Toast;

import com.taldario.common.prefs.SharedPrefsHelper;
import com.taldario.locker.R;

import java.util.HashSet;
import java.util.Set;

/**
 * Temporary locked apps to check.
 */
public class RelockManager {

    /**
     * Lazily loaded copy of the stored set; null until the first read.
     */
    private static Set<String> tempLocked;

    private static void loadTempLocked(Context context) {
        if (tempLocked != null) {
            return;
        }
        Set<String> lockedAppsSet = getTempSet(context, KEY_LOCKED_APPS);
        tempLocked = new HashSet<>();
        if (lockedAppsSet != null) {
            tempLocked.addAll(lockedAppsSet);
        }
    }

    public static boolean isTempLocked(Context context, String pkg) {
        loadTempLocked(context);
        return tempLocked.contains(pkg);
    }

    public static void addTempLocked(Context context, String pkg) {
        // An option value of 0 disables relock, and nothing is recorded.
        boolean isEnable = AppLockPrefs.getInt(context, LockedAppsPrefs.KEY_RELOCK_OPTIONS, 0) != 0;
        if (!isEnable) {
            return;
        }
        loadTempLocked(context);
        //locked apps only add once
        if (!isTempLocked(context, pkg)) {
            tempLocked.add(pkg);
            // Each new entry is written to storage immediately, unlike LockedAppsPrefs, which
            // waits for saveAll.
            saveTempSet(context, KEY_LOCKED_APPS, tempLocked);
            // Setting KEY_RELOCK_SHOWN blocks further toasts until incrementRelockTime clears it.
            if (canShowRelockHint(context)) {
                AppLockPrefs.putBoolean(context, KEY_RELOCK_SHOWN, true);
                Toast.makeText(context, R.string.setting_summary_lock_screen_relock,
                        Toast.LENGTH_SHORT).show();
            }
        }
    }

    private static boolean canShowRelockHint(Context context) {
        int relockTime = AppLockPrefs.getInt(context, KEY_RELOCK_TIME, 0);
        return relockTime < 3 && !AppLockPrefs.getBoolean(context, KEY_RELOCK_SHOWN, false);
    }

    public static void incrementRelockTime(Context context) {
        int relockTime = AppLockPrefs.getInt(context, KEY_RELOCK_TIME, 0);
        // Counts go 0→1→2→3 and then stop. Since the hint also needs a count below 3, the toast
        // can appear at most three times in all.
        if (relockTime <= 2) {
            AppLockPrefs.putBoolean(context, KEY_RELOCK_SHOWN, false);
            AppLockPrefs.putInt(context, KEY_RELOCK_TIME, relockTime + 1);
        }
    }


    public static void resetRelock(Context context) {
        boolean isEnable = AppLockPrefs.getInt(context, LockedAppsPrefs.KEY_RELOCK_OPTIONS, 0) != 0;
        if (isEnable) {
            // With relock disabled, stored entries are left as they are.
            clearTempPrefs(context);
            if (tempLocked != null) {
                tempLocked.clear();
            }
        }
    }

    /**
     * Returns false only when relock is enabled and the app is already temporarily locked.
     */
    public static boolean needsRelock(Context context, String pkg) {
        boolean isEnable = AppLockPrefs.getInt(context, LockedAppsPrefs.KEY_RELOCK_OPTIONS, 0) != 0;
        if (isEnable) {
            return !isTempLocked(context, pkg);
        } else {
            return true;
        }
    }

    /**
     * Save string set value.
     */
    public static void saveTempSet(Context context, String key, Set<String> value) {
        SharedPrefsHelper.putStringSet(PREFERENCE_NAME, context, key, value);
    }

    /**
     * Get string set value
     */
    public static Set<String> getTempSet(Context context, String key) {
        return SharedPrefsHelper.getStringSet(PREFERENCE_NAME, context, key);
    }

    /**
     * clear locked data
     * 清空所有数据
     */
    public static void clearTempPrefs(Context context){
        // Clears the whole temporary preference file, not only the locked set.
        SharedPrefsHelper.clear(PREFERENCE_NAME,context);
    }

    private static final String PREFERENCE_NAME = "temp_locked_appstemp_sh_perf";
    private static final String KEY_LOCKED_APPS = "locked_apps";
    private static final String KEY_RELOCK_SHOWN = "key_relock_has_to";
    private static final String KEY_RELOCK_TIME = "key_relock_time";
}
