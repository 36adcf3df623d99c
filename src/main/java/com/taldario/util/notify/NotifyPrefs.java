/*
 * Reads and writes long values in a single shared preferences file; CreditNotifications keeps its
 * last-shown timestamps here.
 */
package com.taldario.util.notify;

import android.content.Context;

import com.taldario.common.prefs.SharedPrefsHelper;

public class NotifyPrefs {
    /**
     * Every key read or written by this class is stored in this one file.
     */
    private static final String PREFS_FILE_NAME = "notify_pref";

    public static long getLongPreference(Context context, String key, long defValue) {
        return SharedPrefsHelper.getLong(PREFS_FILE_NAME, context, key, defValue);
    }

    public static void putLongPreference(Context context, String key, long value) {
        SharedPrefsHelper.putLong(PREFS_FILE_NAME, context, key, value);
    }
}
