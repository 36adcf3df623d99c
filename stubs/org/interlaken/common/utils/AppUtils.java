// Stand-in for the maker's interlaken SDK: app helpers (channel value from the manifest, installed, system, top package).
package org.interlaken.common.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import java.util.List;

public class AppUtils {
    /** The application's "CHANNEL" meta-data value, or def when there is none. */
    public static String getValue(Context context, String def) {
        try {
            ApplicationInfo ai = context.getPackageManager().getApplicationInfo(
                    context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle meta = ai.metaData;
            Object v = meta == null ? null : meta.get("CHANNEL");
            return v == null ? def : String.valueOf(v);
        } catch (Exception e) {
            return def;
        }
    }

    public static int getVersionCode(Context context) {
        return PackageUtils.getVersionCode(context);
    }

    public static boolean isInstalled(Context context, String pkg) {
        return PackageUtils.isInstalled(context, pkg);
    }

    public static boolean isSystemApp(Context context, String pkg) {
        try {
            ApplicationInfo ai = context.getPackageManager().getApplicationInfo(pkg, 0);
            return (ai.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
        } catch (Exception e) {
            return false;
        }
    }

    public static String getTopPackageName(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> list = am.getRunningAppProcesses();
        if (list != null) {
            for (ActivityManager.RunningAppProcessInfo info : list) {
                if (info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                        && info.pkgList != null && info.pkgList.length > 0) {
                    return info.pkgList[0];
                }
            }
        }
        return null;
    }
}
