// Stand-in for the maker's interlaken SDK: size of the data partition, in bytes.
package org.interlaken.common.utils;

import android.os.Environment;
import android.os.StatFs;

public class StorageUtils {
    public static long getTotalSize() {
        return new StatFs(Environment.getDataDirectory().getPath()).getTotalBytes();
    }

    public static long getFreeSize() {
        return new StatFs(Environment.getDataDirectory().getPath()).getAvailableBytes();
    }
}
