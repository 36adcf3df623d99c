// Stand-in for the maker's interlaken SDK: package helper (installed check, foreground package).
package org.interlaken.common.f;

import android.content.Context;

import org.interlaken.common.utils.AppUtils;
import org.interlaken.common.utils.PackageUtils;

public class ai {
    public static boolean b(Context context, String pkg) {
        return PackageUtils.isInstalled(context, pkg);
    }

    /** Package of the first foreground process ActivityManager lists, or null. */
    public static String b(Context context) {
        return AppUtils.getTopPackageName(context);
    }
}
