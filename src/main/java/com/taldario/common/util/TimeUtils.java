package com.taldario.common.util;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Environment;

import com.taldario.common.prefs.SharedPrefsHelper;

import java.io.File;

public class TimeUtils {
    /** {hours, minutes} of a duration in milliseconds. */
    public static int[] toHoursAndMinutes(long millis) {
        long minutes = Math.max(0, millis) / 60000;
        return new int[]{(int) (minutes / 60), (int) (minutes % 60)};
    }

    /** A directory under external storage (created when missing), or null when there is none. */
    public static String getStoragePath(String subPath) {
        File root = Environment.getExternalStorageDirectory();
        if (root == null) {
            return null;
        }
        File dir = new File(root.getPath() + subPath);
        return (dir.isDirectory() || dir.mkdirs()) ? dir.getPath() : null;
    }

    /** Keeps when the user was last sent to a settings screen. */
    public static void recordTime(Context context) {
        SharedPrefsHelper.putLong("common_time", context, "last_settings_jump", System.currentTimeMillis());
    }

    /** False for a missing, finishing or destroyed activity. */
    public static boolean canShow(Activity activity) {
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }

    public static boolean isComponentEnabled(Context context, Class<?> cls) {
        int state = context.getPackageManager().getComponentEnabledSetting(new ComponentName(context, cls));
        return state != PackageManager.COMPONENT_ENABLED_STATE_DISABLED;
    }

    public static void setComponentEnabled(Context context, Class<?> cls, boolean enabled) {
        context.getPackageManager().setComponentEnabledSetting(new ComponentName(context, cls),
                enabled ? PackageManager.COMPONENT_ENABLED_STATE_ENABLED : PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                PackageManager.DONT_KILL_APP);
    }
}
