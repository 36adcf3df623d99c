package com.syrenor.downloadlibrary;

import android.content.Context;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The service's clock, and the time each download started, for its speed.
 */
public class TimeSource {
    private final Map<Long, Long> started = new ConcurrentHashMap<>();

    public TimeSource(Context context) {
    }

    public long now() {
        return System.currentTimeMillis();
    }

    public void markStarted(long id) {
        started.put(id, now());
    }

    public long elapsed(long id) {
        Long start = started.get(id);
        return start == null ? 0 : now() - start;
    }

    public void cancel(long id) {
        started.remove(id);
    }
}
