// Stand-in for the maker's interlaken SDK: shared preferences helper, one file per name.
package org.interlaken.common.prefs;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefsHelper {
    private static SharedPreferences sp(String name, Context c) {
        return c.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public static int getInt2(String name, Context c, String key, int def) {
        return sp(name, c).getInt(key, def);
    }

    public static void putInt(String name, Context c, String key, int value) {
        sp(name, c).edit().putInt(key, value).apply();
    }

    public static void putLong(String name, Context c, String key, long value) {
        sp(name, c).edit().putLong(key, value).apply();
    }

    public static void putString(String name, Context c, String key, String value) {
        sp(name, c).edit().putString(key, value).apply();
    }
}
