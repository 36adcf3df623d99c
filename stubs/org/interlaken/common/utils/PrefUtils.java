// Stand-in for the maker's interlaken SDK: shared preferences helper.
package org.interlaken.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefUtils {
    public static boolean mainProcess;

    private static SharedPreferences sp(Context c) {
        return c.getSharedPreferences("interlaken_prefs", Context.MODE_PRIVATE);
    }

    public static String getString(Context c, String key, String def) {
        return sp(c).getString(key, def);
    }

    public static void putString(Context c, String key, String value) {
        sp(c).edit().putString(key, value).apply();
    }

    public static int getInt(Context c, String key, int def) {
        return sp(c).getInt(key, def);
    }

    public static void putInt(Context c, String key, int value) {
        sp(c).edit().putInt(key, value).apply();
    }

    public static long getLong(Context c, String key, long def) {
        return sp(c).getLong(key, def);
    }

    public static void putLong(Context c, String key, long value) {
        sp(c).edit().putLong(key, value).apply();
    }

    public static boolean getBoolean(Context c, String key, boolean def) {
        return sp(c).getBoolean(key, def);
    }

    public static void putBoolean(Context c, String key, boolean value) {
        sp(c).edit().putBoolean(key, value).apply();
    }
}
