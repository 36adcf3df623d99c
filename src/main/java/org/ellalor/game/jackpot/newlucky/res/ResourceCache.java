/*
 * Process-wide, lazily created store of decoded Drawables and Typefaces keyed by file name.
 * ResourceFiles uses it so each file under LuckyRes is decoded once. Both maps are
 * ConcurrentHashMaps, so the loading thread and other threads can share them without extra
 * locking; clear empties both.
 */
package org.ellalor.game.jackpot.newlucky.res;

import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

import java.util.concurrent.ConcurrentHashMap;

public class ResourceCache {
    private final ConcurrentHashMap<String, Drawable> drawableCache =
            new ConcurrentHashMap<String, Drawable>();
    private final ConcurrentHashMap<String, Typeface> typefaceCache =
            new ConcurrentHashMap<String, Typeface>();

    private static ResourceCache instance;

    private ResourceCache() {
    }

    public static synchronized ResourceCache getInstance() {
        if (instance == null) {
            instance = new ResourceCache();
        }
        return instance;
    }


    /**
     * Null means the name was never stored or has been cleared; ResourceFiles then decodes the
     * file and stores the result.
     */
    public Drawable getDrawable(String name) {
        if (drawableCache == null || !drawableCache.containsKey(name)) {
            return null;
        }
        return drawableCache.get(name);
    }

    /**
     * ConcurrentHashMap rejects null keys and values with NullPointerException, so both arguments
     * here and in putDrawable must be non-null.
     */
    public void putTypeface(String name, Typeface typeface) {
        if (typefaceCache != null) {
            typefaceCache.put(name, typeface);
        }
    }

    public void putDrawable(String name, Drawable drawable) {
        if (drawableCache != null) {
            drawableCache.put(name, drawable);
        }
    }

    public Typeface getTypeface(String name) {
        if (typefaceCache == null || !typefaceCache.containsKey(name)) {
            return null;
        }
        return typefaceCache.get(name);
    }

    public void clear() {
        if (drawableCache != null) {
            drawableCache.clear();
        }
        if (typefaceCache != null) {
            typefaceCache.clear();
        }
    }
}
