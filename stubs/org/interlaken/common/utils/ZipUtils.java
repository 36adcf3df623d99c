// Stand-in for the maker's interlaken SDK: unpacks a zip archive into a directory.
package org.interlaken.common.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class ZipUtils {
    /** True when every entry was written; entries that would land outside dir fail the unzip. */
    public static boolean unzip(String zipPath, File dir) {
        try (ZipInputStream zin = new ZipInputStream(new FileInputStream(zipPath))) {
            String root = dir.getCanonicalPath() + File.separator;
            ZipEntry e;
            byte[] buf = new byte[8192];
            while ((e = zin.getNextEntry()) != null) {
                File out = new File(dir, e.getName());
                if (!out.getCanonicalPath().startsWith(root)) {
                    return false;
                }
                if (e.isDirectory()) {
                    out.mkdirs();
                    continue;
                }
                out.getParentFile().mkdirs();
                try (OutputStream os = new FileOutputStream(out)) {
                    int n;
                    while ((n = zin.read(buf)) > 0) {
                        os.write(buf, 0, n);
                    }
                }
            }
            return true;
        } catch (Exception ex) {
            return false;
        }
    }
}
