// Stand-in for the maker's homeplanet SDK: preferences shared by the app's processes, one file per module name.
package org.homeplanet.prefs;

import android.content.Context;
import android.content.SharedPreferences;

public class CrossProcessPrefs {
    private static Context appContext;

    public static void init(Context context) {
        Context app = context.getApplicationContext();
        appContext = app != null ? app : context;
    }

    @SuppressWarnings("deprecation")
    private static SharedPreferences sp(Context context, String module) {
        Context c = appContext != null ? appContext : context;
        return c.getSharedPreferences(module, Context.MODE_MULTI_PROCESS);
    }

    public static boolean getBoolean(Context context, String module, String key, boolean def) {
        return sp(context, module).getBoolean(key, def);
    }

    public static void putBoolean(Context context, String module, String key, boolean value) {
        sp(context, module).edit().putBoolean(key, value).apply();
    }
}
