// Stand-in for the maker's interlaken SDK: data files shipped in assets, and cache directories.
package org.interlaken.common.util;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public class ConfigSource {
    public static InputStream openStream(Context context, String name) throws IOException {
        return context.getAssets().open(name);
    }

    public static boolean prepareDirectory(File dir) {
        return dir.isDirectory() || dir.mkdirs();
    }

    public static void deleteFile(File file) {
        if (file == null) {
            return;
        }
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFile(child);
            }
        }
        file.delete();
    }
}
