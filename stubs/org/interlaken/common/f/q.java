// Stand-in for the maker's interlaken SDK: makes a file readable and writable by the app again.
package org.interlaken.common.f;

import java.io.File;

public class q {
    public static boolean b(File file) {
        return file.setReadable(true, true) & file.setWritable(true, true);
    }
}
