// Stand-in for the maker's dions recommendation SDK: recommendations per slot; with no recommendation server, loads bring none.
package org.dions.zurich;

import android.content.Context;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class RecommendManager {
    private static RecommendManager instance;
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    private RecommendManager(Context context) {
    }

    public static synchronized RecommendManager getInstance(Context context) {
        if (instance == null) {
            instance = new RecommendManager(context.getApplicationContext());
        }
        return instance;
    }

    /** The slot's data: none, as no recommendation server sends any. */
    public RecommendData getData(int entryId, int subtype, int position) {
        return null;
    }

    /** Asks for the slot's data; the result is whether data is held afterwards (never, here). */
    public Future<Boolean> loadData(final int entryId, final int subtype, final int position) {
        return executor.submit(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return false;
            }
        });
    }
}
