/*
 * Keeps one process-wide disk-backed RequestQueueProvider, built lazily by createCache and read by
 * getCache, which returns null until createCache has run once. Double-checked locking on the
 * volatile field means concurrent first calls build a single instance; the first caller's context
 * and type pick the directory, and later calls return that instance whatever type they pass.
 */
package org.solrirel.searchcommon.cache;

import android.content.Context;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import org.uma.queue.RequestQueueProvider;
import org.uma.queue.ExternalStorageQueueHolder;

public class DiskCacheHolder {
    private static volatile RequestQueueProvider cacheInstance;
    private static final Lock cacheLock = new ReentrantLock();

    public static RequestQueueProvider getCache() {
        return cacheInstance;
    }

    public static RequestQueueProvider createCache(Context context, int type) {
        if (cacheInstance == null) {
            synchronized (cacheLock) {
                if (cacheInstance == null) {
                    String cacheDir = "searchhome/cache";
                    // Type 0 and any value other than 1 keep the default directory; only 1 selects
                    // the other one.
                    switch (type) {
                        case 0:
                            cacheDir = "searchhome/cache";
                            break;
                        case 1:
                            cacheDir = "search/cache";
                            break;
                    }
                    // 30 MB disk cache
                    cacheInstance = new ExternalStorageQueueHolder(context, cacheDir, 31457280, 0,
                            "s_c_");
                }
            }
        }
        return cacheInstance;
    }
}
