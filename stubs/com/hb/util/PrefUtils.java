// Stands in for the hb plug-in framework's preference helper (named preference files of the host).
package com.hb.util;

import android.content.Context;

import com.meldelia.HummingBird;

public class PrefUtils {
    public static long getLong(String prefs, String key, long def) {
        return HummingBird.getContext().getSharedPreferences(prefs, Context.MODE_PRIVATE).getLong(key, def);
    }

    public static void putLong(String prefs, String key, long value) {
        HummingBird.getContext().getSharedPreferences(prefs, Context.MODE_PRIVATE).edit().putLong(key, value).apply();
    }
}
