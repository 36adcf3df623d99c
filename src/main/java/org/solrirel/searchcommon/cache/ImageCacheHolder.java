/*
 * Keeps one process-wide ImageLoader, created lazily with the same double-checked locking as
 * DiskCacheHolder and built on DiskCacheHolder's cache, so DiskCacheHolder.createCache should run
 * first or the loader receives null. getCache returns null until createCache has run.
 */
package org.solrirel.searchcommon.cache;

import android.content.Context;
import android.util.DisplayMetrics;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import org.uma.image.ImageLoader;
import org.uma.image.RequestImageLoader;

public class ImageCacheHolder {
    private static volatile ImageLoader cacheInstance;
    private static Lock cacheLock = new ReentrantLock();

    public static ImageLoader getCache() {
        return cacheInstance;
    }

    public static ImageLoader createCache(Context context) {
        if (cacheInstance == null) {
            synchronized (cacheLock) {
                if (cacheInstance == null) {
                    try {
                        DisplayMetrics dm = context.getApplicationContext().getResources()
                                .getDisplayMetrics();
                        int pixelCount = dm.widthPixels * dm.heightPixels;
                        // Eight times the screen's pixel count: 1080 x 1920 gives 2,073,600 pixels
                        // and 16,588,800. The int product can overflow on very large screens and
                        // zero metrics give zero; both non-positive results take the 0.3f
                        // constructor.
                        int bmpCacheSize = 8 * pixelCount;
                        if (bmpCacheSize <= 0) {
                            cacheInstance = new RequestImageLoader(context, DiskCacheHolder.getCache(), 0.3f);
                        } else {
                            cacheInstance = new RequestImageLoader(context, DiskCacheHolder.getCache(), bmpCacheSize);
                        }
                    } catch (Exception e) {
                        // Any failure while reading display metrics also ends in the 0.3f
                        // constructor.
                        cacheInstance = new RequestImageLoader(context, DiskCacheHolder.getCache(), 0.3f);
                    }
                }
            }
        }
        return cacheInstance;
    }
}
