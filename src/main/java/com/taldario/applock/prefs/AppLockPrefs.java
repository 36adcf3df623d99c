package com.taldario.applock.prefs;

import android.content.Context;

import com.taldario.applock.apps.AppLockChecker;
import com.taldario.common.prefs.SharedPrefsHelper;

/**
 * App lock preferences.
 */
public class AppLockPrefs {
    /**
     * Put boolean preference value
     * 保存对应key的boolean值
     */
    public static void putBoolean(Context context, String key, boolean value) {
        SharedPrefsHelper.putBoolean(PREFERENCE_NAME, context, key, value);
    }

    /**
     * Get boolean value.
     * 获取对应key的boolean值
     */
    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return SharedPrefsHelper.getBoolean(PREFERENCE_NAME, context, key, defValue);
    }

    /**
     * Put integer value.
     * 保存对应key的int值
     */
    public static void putInt(Context context, String key, int value) {
        SharedPrefsHelper.putInt(PREFERENCE_NAME, context, key, value);
    }

    /**
     * Get integer value.
     * 获取对应key的int值
     */
    public static int getInt(Context context, String key, int defValue) {
        return SharedPrefsHelper.getInt(PREFERENCE_NAME, context, key, defValue);
    }

    /**
     * 获取对应key的long值
     */
    public static long getLong(Context context, String key, long defValue) {
        return SharedPrefsHelper.getLong(PREFERENCE_NAME, context, key, defValue);
    }

    /**
     * 保存对应key的long值
     */
    public static void putLong(Context context, String key, long value) {
        SharedPrefsHelper.putLong(PREFERENCE_NAME, context, key, value);
    }

    /**
     * Turns app lock on, writes the locked apps out and starts the check loop.
     */
    public static void enableAppLock(Context context) {
        putBoolean(context, KEY_APP_LOCK_ENABLE_FUNC, true);
        LockedAppsPrefs.saveAll(context);
        AppLockChecker.startCheck(context);
    }

    public static void disableAppLock(Context context) {
        putBoolean(context, KEY_APP_LOCK_ENABLE_FUNC, false);
    }

    /**
     * The check loop idles while this key is stored as true.
     */
    public static boolean isPaused(Context context) {
        return getBoolean(context, KEY_APP_LOCK_PAUSED, false);
    }

    /**
     * Screen off ends the relock session: apps unlocked since then lock again.
     */
    public static void resetSession(Context context) {
        RelockManager.resetRelock(context);
    }

    /**
     * Each screen off counts one relock cycle and re-arms the relock hint.
     */
    public static void updateScreenOffTime(Context context) {
        RelockManager.incrementRelockTime(context);
    }

    /**
     * All helpers here read and write the "default" preference file. RelockManager's relock shown
     * and relock time counters, and the relock option key, live in this file too.
     */
    private static final String PREFERENCE_NAME = "default";

    /**
     * AppLockChecker treats the lock feature as off unless this key is stored as true.
     */
    public static final String KEY_APP_LOCK_ENABLE_FUNC = "key_l_enable_ser";
    /**
     * Read with a default of true, so it counts as set until explicitly stored false.
     */
    public static final String KEY_US_ST_EXI = "key_us_st_exi";
    /**
     * Read with a default of -1, which makes the elapsed-time check in LockPermissionHelper pass.
     */
    public static final String KEY_FIRST_INSTALL_TIME = "key_first_install_time";
    public static final String K_US_LONG_D = "k_us_long_d";
    /**
     * AppListCache raises this count to at most 2.
     */
    public static final String KEY_APP_LOCK_PAUSED = "key_l_pause";
    public static final String KEY_APP_RECOMMEND_COUNT = "key_app_re_2";

}
