/*
 * Process-wide LRU cache of BitmapDrawables, created on the first getInstance call. Capacity and
 * entry sizes are both in kilobytes, capped at one eighth of the maximum heap. Least recently used
 * entries are evicted when new ones would exceed that cap.
 */
package com.taldario.common.imageloader;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.util.LruCache;

public class ImageCache {

    private static ImageCache instance;

    private LruCache<String,BitmapDrawable> cache;

    private ImageCache(){

        // A 256 MB heap is 262144 KB; divided by 8, that gives 32768 KB of images.
        int maxSize = (int)(Runtime.getRuntime().maxMemory()/1024)/8;
        cache = new LruCache<String, BitmapDrawable>(maxSize) {

            @Override
            protected int sizeOf(String key, BitmapDrawable drawable) {
                return sizeOfDrawable(key,drawable);
            }

            protected int sizeOfDrawable(String key,BitmapDrawable drawable) {
                int size = (getBitmapSize(drawable))/1024;
                // A 100 by 100 ARGB_8888 bitmap is 40000 bytes, counted as 39 KB. Anything under 1
                // KB counts as 1, so it still uses capacity.
                return size == 0 ? 1 : size;
            }
        };
    }

    @TargetApi(19)
    public static int getBitmapSize(BitmapDrawable drawable) {
        Bitmap bitmap = drawable.getBitmap();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            try {
                // On API 19 and up, the allocation size can exceed the byte count when a bitmap
                // reuses a larger buffer, so the cache counts the memory actually held.
                return bitmap.getAllocationByteCount();
            }catch (Exception e) {
                return bitmap.getByteCount();
            }
        }

        return bitmap.getByteCount();
    }

    public static ImageCache getInstance() {
        if (instance == null) {
            instance = new ImageCache();
        }
        return instance;
    }

    public void put(String key, BitmapDrawable drawable) {
        // An existing entry for the key is kept, not replaced.
        if (get(key) == null) {
            cache.put(key,drawable);
        }
    }

    public BitmapDrawable get(String key) {
        return cache.get(key);
    }
}
