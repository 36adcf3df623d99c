package com.taldario.common.util;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;

public class FloatWindowChecker {
    /** Whether the app may draw over other apps (always before Android 6.0). */
    public static boolean canDrawOverlays(Context context) {
        return Build.VERSION.SDK_INT < 23 || Settings.canDrawOverlays(context);
    }

    /** Whether the device has a usage access settings screen to send the user to. */
    public static boolean isUsageAccessSupported(Context context) {
        return Build.VERSION.SDK_INT >= 21 && new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS)
                .resolveActivity(context.getPackageManager()) != null;
    }
}
