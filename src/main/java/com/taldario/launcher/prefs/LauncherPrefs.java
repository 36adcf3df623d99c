package com.taldario.launcher.prefs;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Settings of the lock screen's own screens (rating, super lock), in one preferences file.
 */
public class LauncherPrefs {

    public static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences("launcher_prefs", Context.MODE_PRIVATE);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        getPreferences(context).edit().putBoolean(key, value).apply();
    }
}
