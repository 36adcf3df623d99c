// Stand-in for the maker's interlaken SDK: package queries and the numeric channel id.
package org.interlaken.common.util;

import android.content.Context;

import org.interlaken.common.utils.AppUtils;

public class PackageUtils {
    /** The channel value read as a number; 0 when it is missing or not numeric. */
    public static long getChannelId(Context context) {
        try {
            return Long.parseLong(AppUtils.getValue(context, "0").trim());
        } catch (NumberFormatException e) {
            return 0L;
        }
    }

    public static boolean isAppInstalled(Context context, String pkg) {
        return org.interlaken.common.utils.PackageUtils.isInstalled(context, pkg);
    }

    public static int getVersionCode(Context context) {
        return org.interlaken.common.utils.PackageUtils.getVersionCode(context);
    }
}
