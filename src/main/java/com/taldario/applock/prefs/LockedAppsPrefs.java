/*
 * Keeps the set of locked package names in memory, loaded lazily from its own preference file on
 * first access. lock and unlock change only that in-memory set, and only saveAll and clearAll
 * write it back. Edits made without one of them are not stored. unlockedPackage is shared state
 * that AppLockState.isLocked reads and writes.
 */
package com.taldario.applock.prefs;

import android.content.Context;

import com.taldario.common.prefs.SharedPrefsHelper;

import java.util.HashSet;
import java.util.Set;

/**
 * Locked apps prefs handler.
 */
public class LockedAppsPrefs {

    /**
     * Package the lock screen was last raised for, as recorded by AppLockState.isLocked; null when
     * reset.
     */
    public static String unlockedPackage = null;

    /**
     * Null until the first ensureLoaded call, then reused for the life of the process.
     */
    private static Set<String> lockedApps;

    private static void ensureLoaded(Context context) {
        if (lockedApps != null) {
            return;
        }
        // The stored values are copied into a new HashSet, so later edits do not touch the set
        // object returned by getSet.
        Set<String> lockedAppsSet = getSet(context, KEY_LOCKED_APPS);
        lockedApps = new HashSet<>();
        if (lockedAppsSet != null) {
            lockedApps.addAll(lockedAppsSet);
        }
    }

    private static void saveLocked(Context context, Set<String> lockedApps) {
        saveSet(context, KEY_LOCKED_APPS, lockedApps);
    }

    public static void saveAll(Context context) {
        // Does nothing when the set was never loaded, since nothing can have changed.
        if (lockedApps != null) {
            saveLocked(context, lockedApps);
        }
    }

    public static void clearAll(Context context) {
        // Load first so that storage is cleared even when the set was never loaded.
        ensureLoaded(context);
        if (lockedApps != null) {
            lockedApps.clear();
            saveLocked(context, lockedApps);
        }
    }

    public static void lock(Context context, String pkg) {
        ensureLoaded(context);
        lockedApps.add(pkg);
    }

    public static void unlock(Context context, String pkg) {
        ensureLoaded(context);
        lockedApps.remove(pkg);
    }

    public static boolean isLocked(Context context, String pkg) {
        ensureLoaded(context);
        return lockedApps.contains(pkg);
    }

    public static boolean isEmpty(Context context) {
        ensureLoaded(context);
        return lockedApps.isEmpty();
    }

    public static String lockedAppsString(Context context) {
        ensureLoaded(context);
        // Null when empty, otherwise the set's toString form such as "[a, b]", in hash order.
        return lockedApps.isEmpty() ? null : lockedApps.toString();
    }

    /**
     * Save string set value.
     */
    public static void saveSet(Context context, String key, Set<String> value) {
        SharedPrefsHelper.putStringSet(PREFERENCE_NAME, context, key, value);
    }

    /**
     * Get string set value
     */
    public static Set<String> getSet(Context context, String key) {
        return SharedPrefsHelper.getStringSet(PREFERENCE_NAME, context, key);
    }

    private static final String PREFERENCE_NAME = "locked_apps_share_pref";
    private static final String KEY_LOCKED_APPS = "locked_apps";
    /**
     * Relock option key, stored in the default app lock preferences.
     */
    public static final String KEY_RELOCK_OPTIONS = "key_relock_options";
}
