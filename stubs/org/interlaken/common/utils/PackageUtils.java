// Stand-in for the maker's interlaken SDK: installed-package queries through PackageManager.
package org.interlaken.common.utils;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import java.util.ArrayList;
import java.util.List;

public class PackageUtils {
    public static boolean isInstalled(Context context, String pkg) {
        try {
            context.getPackageManager().getPackageInfo(pkg, 0);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public static int getVersionCode(Context context) {
        return getVersionCode(context, context.getPackageName());
    }

    public static int getVersionCode(Context context, String pkg) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(pkg, 0);
            return info.versionCode;
        } catch (Exception e) {
            return -1;
        }
    }

    public static boolean isLauncher(Context context, String pkg) {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME);
        List<ResolveInfo> list = context.getPackageManager().queryIntentActivities(intent, 0);
        for (ResolveInfo ri : list) {
            if (ri.activityInfo != null && ri.activityInfo.packageName.equals(pkg)) {
                return true;
            }
        }
        return false;
    }

    /** True when the package is set as preferred (default) handler of some intent. */
    public static boolean isPreferredPackage(Context context, String pkg) {
        List<IntentFilter> filters = new ArrayList<>();
        List<ComponentName> names = new ArrayList<>();
        context.getPackageManager().getPreferredActivities(filters, names, pkg);
        return !names.isEmpty();
    }
}
