/*
 * A process-wide map from string keys to Drawables, reached through a lazily built singleton.
 * Entries can be added or replaced but never removed.
 */
package org.ellalor.credit.util;

import android.graphics.drawable.Drawable;

import java.util.HashMap;

public class DrawableCache {
    HashMap<String, Drawable> cache = new HashMap<String, Drawable>();

    public static DrawableCache getInstance() {
        return CacheHolder.instance;
    }

    public Drawable getDrawable(String key) {
        return cache.get(key);
    }

    public void putDrawable(String key, Drawable drawable) {
        cache.put(key, drawable);
    }

    private DrawableCache() {
    }

    /**
     * Class initialisation of this holder on the first getInstance call creates the single
     * instance exactly once.
     */
    static class CacheHolder {
        static DrawableCache instance = new DrawableCache();
    }
}
