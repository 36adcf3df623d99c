/*
 * Opens named SharedPreferences files, with each name rewritten by toFileName and, on API 11 and
 * later, in multi-process mode. Each call fetches the preferences again from the Context.
 */
package com.taldario.lock.weather.notify;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

public class WeatherPrefs {

    public static SharedPreferences getPrefs(Context context, String name) {
        return context.getSharedPreferences(toFileName(name), getPrefsMode());
    }

    public static SharedPreferences.Editor getEditor(Context context, String name) {
        return getPrefs(context, name).edit();
    }

    public static void registerListener(
            Context context,
            String name,
            SharedPreferences.OnSharedPreferenceChangeListener listener) {
        // SharedPreferences keeps only a weak reference to the listener, so the caller must hold
        // it and must unregister with the same name to reach the same file.
        getPrefs(context, name).registerOnSharedPreferenceChangeListener(listener);
    }

    public static void unregisterListener(
            Context context,
            String name,
            SharedPreferences.OnSharedPreferenceChangeListener listener) {
        getPrefs(context, name).unregisterOnSharedPreferenceChangeListener(listener);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private static int getPrefsMode() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB ?
                Context.MODE_MULTI_PROCESS : 0;
    }

    private static String toFileName(String name) {
        // The pattern matches a literal dollar sign, so every '$' becomes '.'; for example "a$b$c"
        // gives "a.b.c".
        return name.replaceAll("\\$", ".");
    }
}
