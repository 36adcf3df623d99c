/*
 * Reads and writes boolean flags in the locker_pref store through SharedPrefsHelper; only boolean
 * access is offered here.
 */
package com.taldario.prefs;

import android.content.Context;

import com.taldario.common.prefs.SharedPrefsHelper;

public class LockerPrefs {
    public static void putBoolean(Context c, String name, boolean value) {
        SharedPrefsHelper.putBoolean("locker_pref", c, name, value);
    }

    public static boolean getBoolean(Context c, String name, boolean defVal) {
        return SharedPrefsHelper.getBoolean("locker_pref", c, name, defVal);
    }
}
