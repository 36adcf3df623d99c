// Stand-in for the maker's interlaken SDK: stream closing helpers.
package org.interlaken.common.utils;

import java.io.Closeable;

public class IoUtils {
    public static void close(Closeable c) {
        closeQuietly(c);
    }

    public static void closeQuietly(Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (Exception ignored) {
            }
        }
    }
}
