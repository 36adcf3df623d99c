package org.uma.net;

import com.android.volley.toolbox.DiskBasedCache;

import java.io.File;

/**
 * Disk cache of fetched images in the given directory, at most maxCacheSizeInBytes.
 */
public class DiskImageCache extends DiskBasedCache {
    public DiskImageCache(File rootDirectory, int maxCacheSizeInBytes) {
        super(rootDirectory, maxCacheSizeInBytes);
    }
}
