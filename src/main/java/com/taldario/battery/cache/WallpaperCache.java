package com.taldario.battery.cache;

import android.content.Context;

import com.taldario.prefs.ChargingPrefs;

/**
 * The last wallpaper list the server sent, kept as its JSON text with the time it was stored.
 */
public class WallpaperCache {
    private static final long MAX_AGE = 6L * 60 * 60 * 1000;
    private static WallpaperCache instance;
    private final Context context;

    private WallpaperCache(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized WallpaperCache getInstance(Context context) {
        if (instance == null) {
            instance = new WallpaperCache(context);
        }
        return instance;
    }

    public void clear() {
        clear(context);
    }

    public static void clear(Context context) {
        ChargingPrefs.remove(context, "key_wp_cache");
        ChargingPrefs.remove(context, "key_wp_cache_t");
    }

    public static void saveCache(Context context, String content) {
        ChargingPrefs.putString(context, "key_wp_cache", content);
        ChargingPrefs.putLong(context, "key_wp_cache_t", System.currentTimeMillis());
    }

    public static String getCache(Context context) {
        return ChargingPrefs.getString(context, "key_wp_cache", null);
    }

    public static String getCachedJson(Context context) {
        return getCache(context);
    }

    /** Older than six hours, or stored at a time ahead of the clock. */
    public static boolean isExpired(Context context) {
        long age = System.currentTimeMillis() - ChargingPrefs.getLong(context, "key_wp_cache_t", 0L);
        return age < 0 || age > MAX_AGE;
    }
}
