/*
 * Static helpers that bind each read or write to the "ch_batt" preference store through
 * SharedPrefsHelper. Booleans can be read and written here, while longs can only be read and keys
 * only checked for presence.
 */
package com.taldario.ad.battery;

import android.content.Context;

import com.taldario.common.prefs.SharedPrefsHelper;

public class BatteryAdPrefs {
    public static void putBoolean(Context context, String key, boolean value) {
        SharedPrefsHelper.putBoolean("ch_batt", context, key, value);
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return SharedPrefsHelper.getBoolean("ch_batt", context, key, defValue);
    }

    public static long getLong(Context context, String key, long defValue) {
        return SharedPrefsHelper.getLong("ch_batt", context, key, defValue);
    }

    public static boolean contains(Context context, String key) {
        return SharedPrefsHelper.contains("ch_batt", context, key);
    }
}
