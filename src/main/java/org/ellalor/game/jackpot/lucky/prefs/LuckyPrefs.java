package org.ellalor.game.jackpot.lucky.prefs;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The slot game's own settings: score, sound switch, manual roll and resource loading state.
 */
public class LuckyPrefs {
    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("lucky_prefs", Context.MODE_PRIVATE);
    }

    public static long getLong(Context context, String key, long defValue) {
        return prefs(context).getLong(key, defValue);
    }

    /** Returns whether the value was written. */
    public static boolean saveLong(Context context, String key, long value) {
        return prefs(context).edit().putLong(key, value).commit();
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return prefs(context).getBoolean(key, defValue);
    }

    public static boolean getBoolean(Context context, String key) {
        return getBoolean(context, key, false);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }

    public static void setBoolean(Context context, String key, boolean value) {
        putBoolean(context, key, value);
    }
}
