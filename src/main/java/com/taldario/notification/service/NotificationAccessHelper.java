/*
 * Checks whether this app is an enabled notification listener and sends the user to the system
 * settings screen where that access is granted. Before the screen opens, a guide window with the
 * app's name and icon explains the step. Access is treated as unavailable below KitKat.
 */
package com.taldario.notification.service;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.NotificationManagerCompat;

import org.zenverel.guide.PermissionGuide;

import java.util.Set;

public class NotificationAccessHelper {

    public static boolean isSupported() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    }

    /**
     * check if notification read access has been granted for the app
     */
    public static boolean isEnabled(final Context context) {
        if (!isSupported()) {
            return false;
        }
        String pkgName = context.getPackageName();
        // Access counts as granted only when this package is among the enabled listener packages.
        final Set<String> flat = NotificationManagerCompat.getEnabledListenerPackages(context);
        return flat.contains(pkgName);
    }

    /**
     * opens notification read access setting screen so that user can grant permission for the app
     **/
    public static void requestAccess(final Context context) {
        // The app name is passed twice because the guide text takes two format arguments.
        final String appName = context.getString(com.taldario.locker.R.string.app_name);
        new PermissionGuide.Builder(context)
                .setContent(
                        context.getString(com.taldario.locker.R.string.permission_notification_listener_guide_window,
                                appName,
                                appName))
                .setAppIcon(com.taldario.locker.R.drawable.app_icon)
                .setAppName(com.taldario.locker.R.string.app_name)
                .setButton(com.taldario.locker.R.string.ok)
                .show();
        // The settings screen opens right after the guide is shown. A device without this screen
        // throws, and the exception is ignored, so the user may see only the guide.
        try {
            context.startActivity(new Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS));
        } catch (Exception e) {
        }
    }
}
