/*
 * Stores battery values as longs in one shared-preferences file named battery_sp, opened with the
 * private and multi-process flags. Each read and each write looks the file up again through the
 * given context.
 */
package com.f.battery.prefs;

import android.content.Context;
import android.content.SharedPreferences;

public class BatteryPrefs {
    public static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences("battery_sp", Context.MODE_PRIVATE | Context.MODE_MULTI_PROCESS);
    }

    public static long readLong(Context context, String key, long defaultValue) {
        return getPrefs(context).getLong(key, defaultValue);
    }

    public static void writeLong(Context context, String key, long value) {
        SharedPreferences.Editor editor = getPrefs(context).edit();
        editor.putLong(key, value);
        // apply() writes to disk in the background, so a read right after sees the new value in
        // memory before it is saved.
        editor.apply();
    }
}
