// Stand-in for the maker's interlaken SDK: stream closing helper.
package org.interlaken.common.util;

import java.io.Closeable;

public class IoUtils {
    public static void closeQuietly(Closeable c) {
        org.interlaken.common.utils.IoUtils.closeQuietly(c);
    }
}
