package com.taldario.common.util;

import android.app.AppOpsManager;
import android.content.Context;
import android.os.Build;
import android.os.Process;

public class CommonUtils {
    /** Whether the user granted this app usage access (needed to see the app in front). */
    public static boolean hasUsageAccess(Context context) {
        if (Build.VERSION.SDK_INT < 21) {
            return true;
        }
        AppOpsManager ops = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        if (ops == null) {
            return false;
        }
        int mode = ops.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), context.getPackageName());
        return mode == AppOpsManager.MODE_ALLOWED;
    }

    /** Recent-app shortcuts need the usage stats of Android 5.0 and later. */
    public static boolean isShortcutAppSupported() {
        return Build.VERSION.SDK_INT >= 21;
    }
}
