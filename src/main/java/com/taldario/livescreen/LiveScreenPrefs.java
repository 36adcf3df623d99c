/*
 * Keeps every live screen setting in the shared preferences file "l_s_pref", forwarding each typed
 * get or put to SharedPrefsHelper with that name.
 */
package com.taldario.livescreen;

import android.content.Context;

import com.taldario.common.prefs.SharedPrefsHelper;

/**
 * Shared preference proxy for live screen
 */
public class LiveScreenPrefs {
    public static void putString(Context context, String key, String val) {
        SharedPrefsHelper.putString("l_s_pref", context, key, val);
    }
    /**
     * Returns defVal when the key is absent.
     */
    public static String getString(Context context, String key, String defVal) {
        return SharedPrefsHelper.getString("l_s_pref", context, key, defVal);
    }
    /**
     * Removes only the "key_live_screen" entry, not the whole file, so other keys written through
     * this class stay.
     */
    public static void clear(Context context) {
        SharedPrefsHelper.remove("l_s_pref", context, "key_live_screen");
    }
    public static void putBoolean(Context context, String key, boolean val) {
        SharedPrefsHelper.putBoolean("l_s_pref", context, key, val);
    }
    public static boolean getBoolean(Context context, String key, boolean defVal) {
        return SharedPrefsHelper.getBoolean("l_s_pref", context, key, defVal);
    }
    public static void putInt(Context context, String key, int val) {
        SharedPrefsHelper.putInt("l_s_pref", context, key, val);
    }
    public static int getInt(Context context, String key, int defVal) {
        return SharedPrefsHelper.getInt("l_s_pref", context, key, defVal);
    }
}
