// Stand-in for the maker's alex analytics SDK: timed sessions, logged with their duration when they end.
package org.alex.analytics;

import android.os.Bundle;
import android.os.SystemClock;

import java.util.HashMap;
import java.util.Map;

public class AnalyticsSDK {
    private static final Map<String, Long> started = new HashMap<>();

    public static synchronized void start(String name) {
        started.put(name, SystemClock.elapsedRealtime());
    }

    public static synchronized void end(String name) {
        Long start = started.remove(name);
        if (start == null) {
            return;
        }
        Bundle b = new Bundle();
        b.putString("name_s", name);
        b.putLong("duration_l", SystemClock.elapsedRealtime() - start);
        AlexAnalytics.record("session", name, b);
    }
}
