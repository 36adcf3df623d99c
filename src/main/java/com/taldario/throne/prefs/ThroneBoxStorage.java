/*
 * Static wrappers over SharedPrefsHelper that send every read and write to the "throne_box"
 * preference file, plus a decoder for the stored slot list. Each call takes a Context, and the
 * class keeps no state of its own.
 */
package com.taldario.throne.prefs;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

import com.taldario.common.prefs.SharedPrefsHelper;

public class ThroneBoxStorage {

    // stored as a JSON array of ints
    public static List<Integer> getShowSlots(Context context) {
        // Returns an empty list, never null, when the key is absent, empty or malformed. A failure
        // partway through keeps the ints read so far, so [1,2,"x"] yields [1,2].
        List<Integer> slots = new ArrayList<>();
        try {
            // A null default lets TextUtils.isEmpty treat a missing key and an empty string the
            // same way.
            String json = ThroneBoxStorage.getString(context, "key_throne_box_show_s", null);
            if (!TextUtils.isEmpty(json)) {
                JSONArray array = new JSONArray(json);
                if (array != null) {
                    for (int i = 0; i < array.length(); i++) {
                        slots.add(array.getInt(i));
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return slots;
    }

    public static void putBoolean(Context context, String key, boolean value) {
        SharedPrefsHelper.putBoolean("throne_box", context, key, value);
    }

    public static boolean getBoolean(Context context, String key, boolean defaultValue) {
        return SharedPrefsHelper.getBoolean("throne_box", context, key, defaultValue);
    }

    public static void putString(Context context, String key, String value) {
        SharedPrefsHelper.putString("throne_box", context, key, value);
    }

    public static String getString(Context context, String key, String value) {
        return SharedPrefsHelper.getString("throne_box", context, key, value);
    }

    public static long getLong(Context context, String key, long defaultValue) {
        return SharedPrefsHelper.getLong("throne_box", context, key, defaultValue);
    }

    public static void putLong(Context context, String key, long value) {
        SharedPrefsHelper.putLong("throne_box", context, key, value);
    }
}
