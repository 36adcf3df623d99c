/*
 * Reads and writes booleans in the search_browser_default preference file, opened in multi-process
 * mode through the application context.
 */
package org.solrirel.searchcommon.prefs;

import android.content.Context;
import android.content.SharedPreferences;

public class SearchBrowserPrefs {
    private static SharedPreferences getPrefs(Context context) {
        return context.getApplicationContext().getSharedPreferences("search_browser_default", Context.MODE_MULTI_PROCESS);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        SharedPreferences.Editor edit = getPrefs(context).edit();
        edit.putBoolean(key, value);
        // apply updates memory at once and writes to disk in the background, so the call returns
        // before the file is saved.
        edit.apply();
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return getPrefs(context).getBoolean(key, defValue);
    }
}
