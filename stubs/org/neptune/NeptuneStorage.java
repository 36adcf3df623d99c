// Stand-in for the maker's neptune SDK: cloud values kept on the device (SharedPreferences); unset keys give the default.
package org.neptune;

import android.content.Context;
import android.content.SharedPreferences;

public class NeptuneStorage {
    private static SharedPreferences sp() {
        Context c = NeptuneCore.getContext();
        return c == null ? null : c.getSharedPreferences("neptune_storage", Context.MODE_PRIVATE);
    }

    public static long getLong(String key, long def) {
        SharedPreferences sp = sp();
        return sp == null ? def : sp.getLong(key, def);
    }

    public static int getInt(String key, int def) {
        SharedPreferences sp = sp();
        return sp == null ? def : sp.getInt(key, def);
    }

    public static String getString(String key, String def) {
        SharedPreferences sp = sp();
        return sp == null ? def : sp.getString(key, def);
    }
}
