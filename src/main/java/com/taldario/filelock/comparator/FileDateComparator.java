/*
 * Orders files newest first by their last-modified time.
 */
package com.taldario.filelock.comparator;

import java.io.File;
import java.util.Comparator;

public class FileDateComparator implements Comparator {

    @Override
    public int compare(Object lhs, Object rhs) {
        return compareByModified((File) lhs, (File) rhs);
    }

    /**
     * For example, times of 2000 and 1000 give -1, so the newer file sorts ahead; equal times give
     * 0.
     */
    public int compareByModified(File f1, File f2) {
        if (f1.lastModified() > f2.lastModified()) {
            return -1;
        } else if (f1.lastModified() < f2.lastModified()) {
            return 1;
        } else {
            return 0;
        }
    }
}
