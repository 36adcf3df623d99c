/*
 * Static shortcuts that forward each typed read, write or removal to SharedPrefsHelper under the
 * fixed store name mod_charg. A value written with a put method is therefore read back by the
 * matching get with the same name.
 */
package com.taldario.prefs;

import android.content.Context;

import com.taldario.common.prefs.SharedPrefsHelper;

/**
 * Marked deprecated but still a working facade; calling SharedPrefsHelper with the mod_charg name
 * reaches the same data.
 */
@Deprecated
public class ChargingPrefs {
    public static void putString(Context c, String name, String value) {
        SharedPrefsHelper.putString("mod_charg", c, name, value);
    }

    public static String getString(Context c, String name, String defVal) {
        return SharedPrefsHelper.getString("mod_charg", c, name, defVal);
    }

    public static void putBoolean(Context c, String name, boolean value) {
        SharedPrefsHelper.putBoolean("mod_charg", c, name, value);
    }

    public static boolean getBoolean(Context c, String name, boolean defVal) {
        return SharedPrefsHelper.getBoolean("mod_charg", c, name, defVal);
    }

    public static void putInt(Context c, String name, int value) {
        SharedPrefsHelper.putInt("mod_charg", c, name, value);
    }

    public static int getInt(Context c, String name, int defVal) {
        return SharedPrefsHelper.getInt("mod_charg", c, name, defVal);
    }

    public static long getLong(Context c, String name, long defVal) {
        return SharedPrefsHelper.getLong("mod_charg", c, name, defVal);
    }

    public static void putLong(Context c, String name, long value) {
        SharedPrefsHelper.putLong("mod_charg", c, name, value);
    }

    public static void remove(Context c, String name) {
        SharedPrefsHelper.remove("mod_charg", c, name);
    }
}
