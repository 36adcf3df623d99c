// Stand-in for the maker's neptune SDK: downloaded package files, kept in the app's cache dir.
package org.neptune.f;

import android.content.Context;

import java.io.File;

public class FileCache {
    private static FileCache instance;
    private final File dir;

    private FileCache(Context context) {
        dir = new File(context.getCacheDir(), "neptune_files");
    }

    public static synchronized FileCache getInstance(Context context) {
        if (instance == null) {
            instance = new FileCache(context.getApplicationContext());
        }
        return instance;
    }

    /** The downloaded file of the package, or null when there is none. */
    public File getFile(String packageName) {
        File f = new File(dir, packageName + ".apk");
        return f.isFile() ? f : null;
    }
}
