/*
 * Decides whether to show the charging locker after a short delay, based on config flags, a daily
 * time window and the app in the foreground. scheduleLock posts message 260 to the tracker's
 * handler three seconds later when the guide is enabled and the current time is inside the window.
 * The handler then calls tryShowLocker. That method shows the locker in one of two modes, but only
 * while the tracker holds an active lock and the foreground app does not hide it.
 */
package com.taldario.battery;

import android.content.Context;
import android.text.TextUtils;

import com.taldario.config.ChargingGuideConfig;
import com.taldario.stats.EventReporter;
import com.taldario.locker.LockerLauncher;
import com.taldario.util.LockerUtils;

import java.util.Calendar;
import java.util.Locale;

import org.interlaken.common.utils.AppUtils;

public class BatteryLockChecker {
    private Context context;
    private ChargingStateTracker tracker;
    protected BatteryLockChecker(Context context, ChargingStateTracker tracker) {
        this.context = context;
        this.tracker = tracker;
    }

    private boolean isScreenLockEnabled(Context context) {
        return ChargingGuideConfig.getInstance(context).isGuideEnabled();
    }

    private boolean isInTimeWindow(Context context) {
        Calendar now = Calendar.getInstance();
        // Minutes since midnight, so 14:30 gives 14*60+30 = 870. The comparison includes both
        // ends, so a window whose start is after its end never matches.
        int currTime = now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE);
        int startMins = ChargingGuideConfig.getInstance(context).getQuietStart();
        int endMins = ChargingGuideConfig.getInstance(context).getQuietEnd();
        return currTime >= startMins && currTime <= endMins;
    }

    private boolean isBlockedApp(Context context, String packageName) {
        String block = ChargingGuideConfig.getInstance(context).getWhitelist();
        if (!TextUtils.isEmpty(block)) {
            // The configured value is split on commas, and each entry is lowercased and matched as
            // a substring of the package name rather than as an exact name.
            String[] apps = block.trim().split(",");
            for (String app : apps) {
                if (packageName.contains(app.toLowerCase(Locale.US))) {
                    EventReporter.report(context, 1034);
                    return true;
                }
            }
        }
        return false;
    }

    void tryShowLocker() {
        if (!isForegroundWhitelisted() && tracker.hasActiveLock()) {
            if (LockerUtils.getLockerMode() == 1) {
                LockerLauncher.launchLocker(context, 2);
            } else if (LockerUtils.getLockerMode() == 0){
                LockerUtils.showLocker(context, 2);
            }
            EventReporter.report(context, 1033);
        }
    }

    void scheduleLock() {
        if (isScreenLockEnabled(context) && isInTimeWindow(context)) {
            tracker.handler.sendEmptyMessageDelayed(260,
                    3000L);
        }
    }

    private boolean isForegroundWhitelisted() {
        // Starts true, so an empty foreground package or this app's own package hides the locker;
        // only a non-system package that is not in the configured list clears it.
        boolean hidden = true;
        String pkgName = AppUtils.getTopPackageName(context);
        if (!TextUtils.isEmpty(pkgName)
                && !context.getPackageName().equals(pkgName)) {
            EventReporter.report(context, 1031);
            boolean system = AppUtils.isSystemApp(context, pkgName);
            boolean black = isBlockedApp(context, pkgName);
            if (!system && !black) {
                hidden = false;
            }
        } else {
            EventReporter.report(context, 1030);
        }
        return hidden;
    }
}
