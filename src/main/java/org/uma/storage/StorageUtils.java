package org.uma.storage;

import android.content.Context;

import java.io.File;

public class StorageUtils {
    /** The app's cache directory on external storage, or null when there is none. */
    public static File getExternalCacheDir(Context context) {
        try {
            return context.getExternalCacheDir();
        } catch (Exception e) {
            return null;
        }
    }

    /** Path of a directory named name in the external cache (created), or null. */
    public static String getExternalCachePath(Context context, String name) {
        File dir = getExternalCacheDir(context);
        if (dir == null) {
            return null;
        }
        File sub = new File(dir, name);
        return (sub.isDirectory() || sub.mkdirs()) ? sub.getPath() : null;
    }
}
