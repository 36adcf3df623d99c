// Stand-in for the maker's interlaken SDK: the app's version code from PackageManager.
package org.interlaken.common.utils;

import android.content.Context;

public class VersionUtils {
    public static int getVersionCode(Context context) {
        return PackageUtils.getVersionCode(context);
    }
}
