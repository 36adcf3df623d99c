/*
 * Reads and writes ints in the search_default preference file, opened in multi-process mode.
 */
package org.solrirel.searchcommon.prefs;

import android.content.Context;
import android.content.SharedPreferences;

public class SearchPrefs {

    private static SharedPreferences getPrefs(Context context) {
        // Unlike SearchBrowserPrefs, the given context is used directly.
        return context.getSharedPreferences("search_default", Context.MODE_MULTI_PROCESS);
    }

    public static void putInt(Context context, String key, int value) {
        SharedPreferences.Editor edit = getPrefs(context).edit();
        edit.putInt(key, value);
        // commit writes to disk synchronously and blocks the calling thread until done, unlike the
        // apply in SearchBrowserPrefs; its boolean result is ignored.
        edit.commit();
    }

    public static int getInt(Context context, String key, int defValue) {
        return getPrefs(context).getInt(key, defValue);
    }
}
