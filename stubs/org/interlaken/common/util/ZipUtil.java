// Stand-in for the maker's interlaken SDK: unpacks a zip archive into a directory.
package org.interlaken.common.util;

import org.interlaken.common.utils.ZipUtils;

import java.io.File;

public class ZipUtil {
    public static boolean unzip(String zipPath, File dir) {
        return ZipUtils.unzip(zipPath, dir);
    }
}
