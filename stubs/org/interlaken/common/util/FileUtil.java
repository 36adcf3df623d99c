// Stand-in for the maker's interlaken SDK: file and directory helpers.
package org.interlaken.common.util;

import org.interlaken.common.io.ConfigSource;

import java.io.File;

public class FileUtil {
    public static void deleteFile(File file) {
        org.interlaken.common.util.ConfigSource.deleteFile(file);
    }

    public static boolean prepareDir(File dir) {
        return org.interlaken.common.util.ConfigSource.prepareDirectory(dir);
    }

    public static boolean copyFile(File src, File dst) {
        return ConfigSource.copy(src, dst);
    }
}
