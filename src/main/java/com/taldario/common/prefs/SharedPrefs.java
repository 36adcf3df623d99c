package com.taldario.common.prefs;

import android.content.Context;

/**
 * Flags in the app's default store, through SharedPrefsHelper; an unset flag reads false.
 */
public class SharedPrefs {
    private static final String NAME = "common_prefs";

    public static boolean getBoolean(Context context, String key) {
        return SharedPrefsHelper.getBoolean(NAME, context, key, false);
    }

    public static void setBoolean(Context context, String key, boolean value) {
        SharedPrefsHelper.putBoolean(NAME, context, key, value);
    }
}
