/*
 * Supplies the disk cache that RequestQueueHolder builds its queue on when a non-empty
 * returnCachePath is given; the superclass constructor calls createSecondaryCache, so it runs
 * during super construction. It picks a directory under external storage from returnCachePath when
 * that storage can hold maxCacheSize bytes, otherwise a directory named cacheName in the internal
 * cache directory at half the size.
 */
package org.uma.queue;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Environment;

import com.android.volley.Cache;

import java.io.File;

import org.interlaken.common.util.ConfigSource;
import org.uma.net.DiskImageCache;
import org.uma.storage.StorageUtils;

/**
 * {@link RequestQueueHolder} whose secondary cache lives in a given path on external storage.
 */
@SuppressLint("LongLogTag")
public class ExternalStorageQueueHolder extends RequestQueueHolder {

    public ExternalStorageQueueHolder(Context context, String cacheName, int cacheSize, int externalStorageCriteria, String returnCachePath) {
        super(context, cacheName, cacheSize, externalStorageCriteria, returnCachePath);
    }

    @Override
    protected Cache createSecondaryCache(Context context, String returnCachePath) {
        File dstCacheDir = null;
        String storageState = Environment.getExternalStorageState();
        boolean isExternalStorageRemovable = isExternalStorageRemovable();
        // External storage is tried when it is mounted, or when it is not removable even if not
        // reported mounted.
        if ((Environment.MEDIA_MOUNTED.equals(storageState)) || (!isExternalStorageRemovable)) {
            dstCacheDir = Environment.getExternalStorageDirectory();
            if (dstCacheDir != null) {
                dstCacheDir = new File(dstCacheDir.getPath());
                if (dstCacheDir.exists()) {
                    long usableSpace = RequestQueueHolder.usableSpace(dstCacheDir);
                    String returnCacheDirPath = StorageUtils.getExternalCachePath(context, returnCachePath);
                    
                    // With the default maxCacheSize of 31457280 bytes, a volume with less usable
                    // space than that falls back to internal storage.
                    if ((usableSpace < maxCacheSize) || (returnCacheDirPath == null)) {
						returnCacheDirPath = null;
					}

					dstCacheDir = returnCacheDirPath == null? null : new File(returnCacheDirPath);
                } else {
                    dstCacheDir = null;
                }
            }
        } else {
            dstCacheDir = null;
        }

        if (dstCacheDir == null) {
            // Halving happens before DiskImageCache is built, so the field and the cache agree:
            // 31457280 becomes 15728640.
            maxCacheSize /= 2;
            dstCacheDir = new File(context.getCacheDir().getPath() + File.separator + cacheName);

            ConfigSource.prepareDirectory(dstCacheDir);
        }

        return new DiskImageCache(dstCacheDir, maxCacheSize);
    }

}
