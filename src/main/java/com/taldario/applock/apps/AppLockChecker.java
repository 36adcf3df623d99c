package com.taldario.applock.apps;

import android.content.Context;
import android.content.Intent;

import com.taldario.applock.prefs.AppLockPrefs;
import com.taldario.battery.ChargingCoreService;

/**
 * App lock checker api class.
 */
public class AppLockChecker {

    /**
     * Check if enabled.
     *
     * @return {@code true} for enabled
     */
    public static boolean isEnabled(Context context) {
        // Returns false unless the key was stored as true.
        return AppLockPrefs.getBoolean(context, AppLockPrefs.KEY_APP_LOCK_ENABLE_FUNC, false);
    }

    /**
     * Start check with the charging core service
     */
    public static void startCheck(Context context) {
        Intent intent = new Intent(context, ChargingCoreService.class);
        // The service is started with only this action string; no package data is passed.
        intent.setAction("ACTION_SERVICE_START_APPLOCK_CHECK");
        context.startService(intent);
    }

}
