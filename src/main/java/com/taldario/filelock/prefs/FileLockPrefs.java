/*
 * Reads and writes string values by key through SharedPrefsHelper, always under the store name
 * "file_lock", so every caller here shares that one store.
 */
package com.taldario.filelock.prefs;

import android.content.Context;

import com.taldario.common.prefs.SharedPrefsHelper;

public class FileLockPrefs {
    public static void setValue(Context context, String key, String value) {
        SharedPrefsHelper.putString("file_lock",context, key, value);
    }

    public static String getValue(Context context, String key, String defValue) {
        return SharedPrefsHelper.getString("file_lock",context, key, defValue);
    }
}
