// Stand-in for the maker's neptune SDK: counts session starts and keeps the time of the last one.
package org.neptune;

import android.content.Context;
import android.content.SharedPreferences;

public class NeptuneSession {
    public static void start() {
        Context c = NeptuneCore.getContext();
        if (c == null) {
            return;
        }
        SharedPreferences sp = NeptuneCore.prefs(c);
        sp.edit().putInt("session_count", sp.getInt("session_count", 0) + 1)
                .putLong("session_start", System.currentTimeMillis()).apply();
    }
}
