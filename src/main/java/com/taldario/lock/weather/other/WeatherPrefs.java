/*
 * Static wrapper around SharedPrefsHelper that passes the store name "mod_charg" on every call.
 * All weather settings therefore share one store, including the key_weather_auto_location flag
 * that WeatherPresenter reads. Each method forwards its key and value unchanged and returns
 * whatever the helper returns.
 */
package com.taldario.lock.weather.other;

import android.content.Context;
import android.content.SharedPreferences;

import com.taldario.common.prefs.SharedPrefsHelper;

public class WeatherPrefs {

    public static String getString(Context context, String key, String defVal) {
        return SharedPrefsHelper.getString("mod_charg", context, key, defVal);
    }

    /**
     * Stores defVal under key; WeatherPresenter uses it to write true for the auto-location flag.
     */
    public static void putBoolean(Context context, String key, boolean defVal) {
        SharedPrefsHelper.putBoolean("mod_charg", context, key, defVal);
    }

    public static boolean getBoolean(Context context, String key, boolean defVal) {
        return SharedPrefsHelper.getBoolean("mod_charg", context, key, defVal);
    }

    public static void putInt(Context context, String key, int defVal) {
        SharedPrefsHelper.putInt("mod_charg", context, key, defVal);
    }

    public static int getInt(Context context, String key, int defVal) {
        return SharedPrefsHelper.getInt("mod_charg", context, key, defVal);
    }

    public static long getLong(Context context, String key, long defVal) {
       return SharedPrefsHelper.getLong("mod_charg", context, key, defVal);
    }

    public static void putLong(Context context, String key, long defVal) {
        SharedPrefsHelper.putLong("mod_charg", context, key, defVal);
    }

    /**
     * Unlike the other getters, this one returns a boxed Double.
     */
    public static Double getDouble(Context context, String key, double defVal) {
        return SharedPrefsHelper.getDouble("mod_charg", context, key, defVal);
    }

    public static void putDouble(Context context, String key, double defVal) {
        SharedPrefsHelper.putDouble("mod_charg", context, key, defVal);
    }

    public static void removeKey(Context context, String key) {
        SharedPrefsHelper.remove("mod_charg", context, key);
    }

    /**
     * The same listener instance must later be passed to unregisterListener to stop callbacks for
     * this store.
     */
    public static void registerListener(Context context, SharedPreferences.OnSharedPreferenceChangeListener listener) {
        SharedPrefsHelper.registerChangeListener("mod_charg", context, listener);
    }

    public static void unregisterListener(Context context, SharedPreferences.OnSharedPreferenceChangeListener listener) {
        SharedPrefsHelper.unregisterChangeListener("mod_charg", context, listener);
    }

    /**
     * Tells an absent key apart from a stored false, which getBoolean cannot do. WeatherPresenter
     * writes the auto-location flag only when this returns false.
     */
    public static boolean hasKey(Context context, String key) {
        return SharedPrefsHelper.contains("mod_charg", context, key);
    }
}
