/*
 * Reads and writes boolean flags through SharedPrefsHelper under the "mod_notification_clean"
 * name. The caller supplies the key and the default returned when the flag is unset.
 */
package com.taldario.notification.prefs;

import android.content.Context;

import com.taldario.common.prefs.SharedPrefsHelper;

public class CleanPrefs {

    public static void setCleanFlag(Context context, String key, boolean flag) {
        SharedPrefsHelper.putBoolean("mod_notification_clean", context, key, flag);
    }

    public static boolean getCleanFlag(Context context, String key, boolean defaultValue) {
        return SharedPrefsHelper.getBoolean("mod_notification_clean", context, key, defaultValue);
    }
}
