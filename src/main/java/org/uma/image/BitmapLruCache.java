package org.uma.image;

import android.graphics.Bitmap;
import android.util.LruCache;

import org.uma.net.BitmapCache;

/**
 * In-memory LRU cache for bitmap images, sized by the bytes each bitmap takes.
 */
public class BitmapLruCache extends LruCache<String, Bitmap> implements BitmapCache {

    /**
     * Creates an instance with the specified size in bytes.
     * @param maxSizeInBytes Maximum size of the cache in bytes
     */
    public BitmapLruCache(int maxSizeInBytes) {
        // LruCache rejects a maximum size of 0 or less, so the byte budget must be at least 1.
        super(maxSizeInBytes);
    }

    public static int getByteCount(Bitmap value) {
		// For example, a 100×50 ARGB_8888 bitmap has 400 row bytes, giving 20,000 bytes.
		return value.getRowBytes() * value.getHeight();
	}

	@Override
    public Bitmap getBitmap(String url) {
        return get(url);
    }

    /**
     * Returns the size of the bitmap in bytes.
     */
    protected int sizeOfBitmap(String key, Bitmap value) {
        return getByteCount(value);
    }

    @Override
    protected int sizeOf(String key, Bitmap value) {
        // Sizes must be in bytes to match the maximum size. An entry's size must not change while
        // it is cached.
        return sizeOfBitmap(key, value);
    }

    @Override
    public void putBitmap(String key, Bitmap bitmap) {
        put(key, bitmap);
    }
}
