package com.taldario.common.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Set;

/**
 * Reads and writes a named preferences file; every call names its file first.
 */
public class SharedPrefsHelper {
    private static SharedPreferences sp(String name, Context context) {
        return context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public static String getString(String name, Context context, String key, String defValue) {
        return sp(name, context).getString(key, defValue);
    }

    public static void putString(String name, Context context, String key, String value) {
        sp(name, context).edit().putString(key, value).apply();
    }

    public static boolean getBoolean(String name, Context context, String key, boolean defValue) {
        return sp(name, context).getBoolean(key, defValue);
    }

    public static void putBoolean(String name, Context context, String key, boolean value) {
        sp(name, context).edit().putBoolean(key, value).apply();
    }

    public static int getInt(String name, Context context, String key, int defValue) {
        return sp(name, context).getInt(key, defValue);
    }

    public static void putInt(String name, Context context, String key, int value) {
        sp(name, context).edit().putInt(key, value).apply();
    }

    public static long getLong(String name, Context context, String key, long defValue) {
        return sp(name, context).getLong(key, defValue);
    }

    public static void putLong(String name, Context context, String key, long value) {
        sp(name, context).edit().putLong(key, value).apply();
    }

    /** Stored as the long bits of the value. */
    public static double getDouble(String name, Context context, String key, double defValue) {
        SharedPreferences sp = sp(name, context);
        return sp.contains(key) ? Double.longBitsToDouble(sp.getLong(key, 0)) : defValue;
    }

    public static void putDouble(String name, Context context, String key, double value) {
        sp(name, context).edit().putLong(key, Double.doubleToRawLongBits(value)).apply();
    }

    /** The stored set (not to be modified), or null when the key is unset. */
    public static Set<String> getStringSet(String name, Context context, String key) {
        return sp(name, context).getStringSet(key, null);
    }

    public static void putStringSet(String name, Context context, String key, Set<String> value) {
        sp(name, context).edit().putStringSet(key, value).apply();
    }

    public static boolean contains(String name, Context context, String key) {
        return sp(name, context).contains(key);
    }

    public static void remove(String name, Context context, String key) {
        sp(name, context).edit().remove(key).apply();
    }

    public static void clear(String name, Context context) {
        sp(name, context).edit().clear().apply();
    }

    public static void registerChangeListener(String name, Context context,
                                              SharedPreferences.OnSharedPreferenceChangeListener listener) {
        sp(name, context).registerOnSharedPreferenceChangeListener(listener);
    }

    public static void unregisterChangeListener(String name, Context context,
                                                SharedPreferences.OnSharedPreferenceChangeListener listener) {
        sp(name, context).unregisterOnSharedPreferenceChangeListener(listener);
    }
}
