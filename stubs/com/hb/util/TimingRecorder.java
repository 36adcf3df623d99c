// Stands in for the hb plug-in framework's load timing: keeps the start and end times of each record.
package com.hb.util;

import java.util.HashMap;
import java.util.Map;

public class TimingRecorder {
    public enum Phase { start, end }

    private static final Map<String, Long> times = new HashMap<>();

    public static synchronized void record(String key, long id, Phase phase) {
        times.put(key + "#" + id + "#" + phase, System.currentTimeMillis());
    }

    public static synchronized Long get(String key, long id, Phase phase) {
        return times.get(key + "#" + id + "#" + phase);
    }
}
