// Stand-in for the maker's dions recommendation SDK: recommendations per slot; with no recommendation server, loads bring none.
package org.dions.zurich;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class RecommendManager {
    private static RecommendManager instance;
    private final Map<String, RecommendData> cache = new HashMap<>();
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    private RecommendManager(Context context) {
    }

    public static synchronized RecommendManager getInstance(Context context) {
        if (instance == null) {
            instance = new RecommendManager(context.getApplicationContext());
        }
        return instance;
    }

    private static String key(int entryId, int subtype, int position) {
        return entryId + "-" + subtype + "-" + position;
    }

    public synchronized RecommendData getData(int entryId, int subtype, int position) {
        return cache.get(key(entryId, subtype, position));
    }

    /** Drops the slot's expired data; the result is whether fresh data is held afterwards. */
    public Future<Boolean> loadData(final int entryId, final int subtype, final int position) {
        return executor.submit(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                synchronized (RecommendManager.this) {
                    String k = key(entryId, subtype, position);
                    RecommendData d = cache.get(k);
                    if (d != null && d.isExpired()) {
                        cache.remove(k);
                        d = null;
                    }
                    return d != null;
                }
            }
        });
    }
}
