/*
 * Checks and requests the usage access permission. hasUsageAccess and isUsageAccessGranted both
 * return false below Lollipop, where the check isn't supported, and hasUsageAccess also records
 * stats event 1412 in that case. On Lollipop and later, the answer comes from AppOpsManager for
 * this app's uid. openUsageAccessSettings opens the system page and then shows a PermissionGuide
 * explaining what to grant.
 */
package com.taldario.locker.launch;

import android.annotation.TargetApi;
import com.taldario.stats.EventReporter;
import android.app.Activity;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;

import com.taldario.locker.R;

import org.homeplanet.c.e_2;
import org.zenverel.guide.PermissionGuide;

public class UsageAccessHelper {

    @TargetApi(Build.VERSION_CODES.KITKAT)
    public static boolean hasUsageAccess(Context context) {
        if (!isUsageAccessSupported()) {
            EventReporter.recordEvent(1412);

            return false;
        }
        return isUsageAccessGranted(context);
    }

    /**
     * @return {@code true} if usage access permission has been granted,
     * or {@code false} if usage access permission has not been granted OR cannot
     * be determined on this device.
     */
    public static boolean isUsageAccessGranted(Context context) {
        if (!isUsageAccessSupported()) {
            return false;
        }

        try {
            PackageManager packageManager = context.getPackageManager();
            ApplicationInfo applicationInfo =
                    packageManager.getApplicationInfo(context.getPackageName(), 0);
            AppOpsManager appOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);

            // checkOp is keyed by the app's uid plus its package name. Only MODE_ALLOWED counts as
            // granted, so MODE_DEFAULT or MODE_IGNORED give false.
            final int mode = appOps.checkOp(AppOpsManager.OPSTR_GET_USAGE_STATS,
                    applicationInfo.uid, context.getPackageName());

            return (mode == AppOpsManager.MODE_ALLOWED);
        } catch (PackageManager.NameNotFoundException | NoClassDefFoundError | NoSuchMethodError e) {
            return false;
        }
    }

    /**
     * @return {@code true} if current OS version supports usage access permission check directly
     * from system. {@code false} Otherwise.
     */
    public static boolean isUsageAccessSupported() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    /**
     * Open Settings page to asks user to grant Usage Access
     */
    public static void openUsageAccessSettings(Context context) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS);
        // setFlags replaces any existing flags, leaving only the new-task flag, which is needed
        // because the context may not be an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
            // The guide is shown only after the settings page starts. It gets the application
            // context, so the finishing-Activity check in showAccessibilityGuide does not stop it.
            showAccessibilityGuide(context.getApplicationContext());
        } catch (Exception e) {
            // When starting the settings page throws, no guide is shown and e_2.a is called with
            // the module name, the key and false.
            e_2.a(context,
                    "mod_charg", "sp_k_us_st_exi", false);
        }
    }

    public static void showAccessibilityGuide(Context context) {
        // Only a finishing Activity stops the guide; any other context goes straight on.
        if (context != null && context instanceof Activity) {
            if (((Activity) context).isFinishing()) {
                return;
            }
        }
        String appName = context.getString(R.string.app_name);
        PermissionGuide.Builder builder = new PermissionGuide.Builder(context);
        // The content string takes the app name for both of its format arguments.
        builder
                .setContent(
                        context.getString(R.string.permission_accessibility_guide_window,
                                appName, appName))
                .setAppIcon(R.drawable.app_icon)
                .setAppName(R.string.app_name)
                .setButton(R.string.ok)
                .show();
    }
}
