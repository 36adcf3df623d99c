// Stand-in for the maker's interlaken SDK: root path of the shared storage, with a trailing separator.
package org.interlaken.common.f;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public class al {
    public static String b(Context context) {
        return Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator;
    }
}
