/*
 * Keeps a set of app keys, loaded once from the "no_manage_app_sp" preferences into a static
 * in-memory set that is shared across calls. Every add or remove updates the set and then writes
 * the whole set back, so the stored copy follows each change.
 */
package com.taldario.notification.manager;

import android.content.Context;

import com.taldario.common.prefs.SharedPrefsHelper;

import java.util.HashSet;
import java.util.Set;

public class NoManageAppStore {
    private static Set<String> noManageApps;

    private static void ensureLoaded(Context context) {
        // Loading happens only once per process; after that all reads and writes use the in-memory
        // set and never re-read preferences.
        if (noManageApps == null) {
            Set<String> apps = loadFromPrefs(context, "no_manage_apps");
            // The loaded set is copied into a new HashSet, so changes to it never alter the set
            // returned by preferences.
            noManageApps = new HashSet<>();
            if (apps != null) {
                noManageApps.addAll(apps);
            }
        }
    }

    private static void saveNoManageApps(Context context, Set<String> apps) {
        saveToPrefs(context, "no_manage_apps", apps);
    }

    public static void saveNoManageAppsCache(Context context) {
        // Before the first load there is nothing to write, so the call does nothing rather than
        // storing an empty set.
        if (noManageApps != null) {
            saveNoManageApps(context, noManageApps);
        }
    }

    public static void addNoManageApp(Context context, String key) {
        ensureLoaded(context);
        // Adding a key already in the set changes nothing, but the set is still saved again.
        noManageApps.add(key);
        saveNoManageAppsCache(context);
    }

    public static void removeNoManageApp(Context context, String key) {
        ensureLoaded(context);
        noManageApps.remove(key);
        saveNoManageAppsCache(context);
    }

    public static boolean isNoManageApp(Context context, String key) {
        ensureLoaded(context);
        return noManageApps.contains(key);
    }

    public static void saveToPrefs(Context context, String key, Set<String> value) {
        SharedPrefsHelper.putStringSet("no_manage_app_sp", context, key, value);
    }

    public static Set<String> loadFromPrefs(Context context, String key) {
        return SharedPrefsHelper.getStringSet("no_manage_app_sp", context, key);
    }
}
