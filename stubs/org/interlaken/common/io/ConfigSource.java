// Stand-in for the maker's interlaken SDK: data files shipped in assets, and file copies.
package org.interlaken.common.io;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class ConfigSource {
    public static InputStream open(Context context, String path) throws IOException {
        return context.getAssets().open(path);
    }

    /** Writes the stream into the file and closes it. True on success. */
    public static boolean copy(InputStream in, File dst) {
        try (InputStream src = in; OutputStream out = new FileOutputStream(dst)) {
            byte[] buf = new byte[8192];
            int n;
            while ((n = src.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    public static boolean copy(File src, File dst) {
        try {
            return copy(new FileInputStream(src), dst);
        } catch (IOException e) {
            return false;
        }
    }
}
