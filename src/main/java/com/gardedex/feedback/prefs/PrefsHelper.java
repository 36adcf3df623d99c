package com.gardedex.feedback.prefs;

import android.content.Context;

/**
 * The questionnaire's own flags, in the "feedback_prefs" file.
 */
public class PrefsHelper {
    private static final String NAME = "feedback_prefs";

    public static boolean getBoolean(Context context, String key, boolean def) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE).getBoolean(key, def);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        context.getSharedPreferences(NAME, Context.MODE_PRIVATE).edit().putBoolean(key, value).apply();
    }
}
