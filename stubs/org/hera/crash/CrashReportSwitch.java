// Stand-in for the maker's hera crash SDK: the user's switch for crash reports, kept in prefs.
package org.hera.crash;

import android.content.Context;

public class CrashReportSwitch {
    public static boolean isEnabled(Context context) {
        return context.getSharedPreferences("hera_crash", Context.MODE_PRIVATE).getBoolean("enabled", true);
    }

    public static void setEnabled(Context context, boolean enabled) {
        context.getSharedPreferences("hera_crash", Context.MODE_PRIVATE).edit()
                .putBoolean("enabled", enabled).apply();
    }
}
