package org.lormetor.notify.clean.utils;

import android.content.Context;

/**
 * Background apps are cleared at most once a minute; a boost within that minute frees nothing.
 */
public final class ProcessClearUtils {
    private static final String PREFS = "notify_clean";
    private static final String KEY_LAST_CLEAR = "last_clear_time";
    private static final long INTERVAL = 60 * 1000L;

    private ProcessClearUtils() {
    }

    public static boolean isClearAllowed(Context context) {
        long last = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getLong(KEY_LAST_CLEAR, 0);
        long diff = System.currentTimeMillis() - last;
        // A clock set back (negative difference) allows a clear too.
        return diff >= INTERVAL || diff < 0;
    }

    public static void recordClear(Context context) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                .putLong(KEY_LAST_CLEAR, System.currentTimeMillis()).apply();
    }
}
