/*
 * Caches application icons by package name through soft references, which the garbage collector
 * may clear under memory pressure. Each cleared reference is placed on queue. getIcon first drains
 * the queue to drop those entries, then returns a live icon from the map or loads it again. Each
 * instance keeps its own map, and nothing synchronizes access to it.
 */
package com.taldario.common.imageloader;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.SoftReference;
import java.util.HashMap;

public class IconCache {

    private ReferenceQueue<Drawable> queue;

    private HashMap<String, SoftEntry> cache;

    private Context context;

    public  IconCache(Context context) {
        this.context = context;

        cache = new HashMap<String, SoftEntry>();
        queue = new ReferenceQueue<Drawable>();
    }

    private static class SoftEntry extends SoftReference<Drawable> {
        /**
         * Stored because a cleared reference no longer holds its drawable, and cleanQueue needs
         * the key to find the map entry.
         */
        public String key = null;

        public SoftEntry(String k, Drawable referent) {
            super(referent);
            key = k;
        }

        public SoftEntry(String k, Drawable referent, ReferenceQueue<Drawable> q) {
            super(referent, q);
            key = k;
        }
    };

    private Drawable loadAndCache(String packageName) {
        Drawable appIcon;
        PackageManager manager = context.getPackageManager();
        try {
            // Catching Throwable covers an unknown package. That case and a null icon both fall
            // back to the default activity icon.
            appIcon = manager.getApplicationIcon(manager.getApplicationInfo(packageName, 0));
        } catch (Throwable e) {
            appIcon = manager.getDefaultActivityIcon();
        }
        if(appIcon == null){
            appIcon = manager.getDefaultActivityIcon();
        }
        // The fallback icon is cached under the requested name too, so a missing package is not
        // looked up again while the entry lives.
        SoftEntry entry = new SoftEntry(packageName,appIcon,queue);
        cache.put(packageName, entry);
        return appIcon;
    }

    public Drawable getIcon(String packageName) {
        cleanQueue();
        Drawable icon = null;
        if (cache.containsKey(packageName)){
            // get can return null when the reference was cleared but not yet queued; the null
            // check below then reloads the icon.
            icon = cache.get(packageName).get();
        }
        if (icon == null){
            icon = loadAndCache(packageName);
        }
        return icon;
    }

    private void cleanQueue() {
        SoftEntry entry;
        while ((entry = (SoftEntry)queue.poll()) != null) {
            cache.remove(entry.key);
        }
    }

}
