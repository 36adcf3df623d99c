/*
 * Holds the static flags shared by the lock screen flow and decides, for a foreground package,
 * whether the lock screen must appear. isLocked combines LockedAppsPrefs membership with
 * RelockManager.needsRelock. It then uses LockedAppsPrefs.unlockedPackage, unlocking and
 * AppLockActivity.sLockPending so the same package is not locked twice in a row. showLock starts
 * AppLockActivity for the package, and getTopPackage reports the foreground package. markLocked
 * sends the user to a home screen, and markUnlocked opens the main app lock screen.
 */
package com.taldario.applock.apps;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import com.taldario.applock.activity.AppLockActivity;
import com.taldario.applock.activity.AppLockMainActivity;
import com.taldario.applock.prefs.LockedAppsPrefs;
import com.taldario.applock.prefs.RelockManager;
import com.taldario.locker.launch.UsageAccessHelper;

import java.util.List;
import java.util.SortedMap;
import java.util.TreeMap;

import org.interlaken.common.f.ai;

public class AppLockState {

    /**
     * Home package used by markLocked. When null or empty, any home activity can answer.
     */
    public static String lastPackage = null;
    /**
     * When true, together with a matching LockedAppsPrefs.unlockedPackage, this makes isLocked
     * skip that package. isLocked clears it when sLockPending is set and an unlocked package comes
     * to the front.
     */
    public static boolean unlocking = false;
    /**
     * While true, isLocked returns false for every locked package.
     */
    public static boolean dismissed = false;
    /**
     * Copied from the isFromCompare argument each time showLock runs.
     */
    public static boolean launchFlag = false;
    /**
     * Returns true only for a locked package that needs relock while not suppressed, unless that
     * same package was just verified. A true result records the package and clears
     * AppLockActivity.sLockPending. Until unlocking is reset, the same unlocked package keeps
     * returning false.
     */
    public static boolean isLocked(Context context ,String appPackageName) {
        if (LockedAppsPrefs.isLocked(context, appPackageName) && RelockManager.needsRelock(context, appPackageName)) {
            if (dismissed) {
                return false;
            }
            //已经加锁的进行判断
            //当上次加锁的包名不为空并且解锁的包名和上次加锁的一致，而且已经解锁成功，则可以继续往下映层
            if(LockedAppsPrefs.unlockedPackage == null || !LockedAppsPrefs.unlockedPackage.equals(appPackageName) || !unlocking){
                LockedAppsPrefs.unlockedPackage = appPackageName;
                AppLockActivity.sLockPending = false;
                return true;
            }
        }else{
            //手动停止加锁流程就将记录解锁状态设置为false
            //这里是当前包名没有被加锁，就可以设置停止加锁了
            if(AppLockActivity.sLockPending){
                unlocking = false;
                LockedAppsPrefs.unlockedPackage = null;
            }
        }
        return false;
    }

    public static synchronized void showLock(Context context,String packageName,boolean isFromCompare) {
        Intent intent=new Intent();
        intent.putExtra("extra_data", packageName);
        AppLockState.launchFlag = isFromCompare;
        intent.setClass(context, AppLockActivity.class);
        // A non-activity context such as a service cannot start an activity without a new task.
        if(!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void markLocked(Context context) {
        // With lastPackage null or empty, the home intent carries no package and the system
        // resolves any home activity.
        openHome(context, AppLockState.lastPackage);
    }

    private static void openHome(Context context, String packageName) {
        Intent homeIntent = new Intent(Intent.ACTION_MAIN);
        homeIntent.addCategory(Intent.CATEGORY_HOME);
        if (!TextUtils.isEmpty(packageName)) {
            homeIntent.setPackage(packageName);
        }
        homeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(homeIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void markUnlocked(Context context) {
        Intent appIntent = new Intent(context, AppLockMainActivity.class);
        context.startActivity(appIntent);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public static String getTopPackage(Context context) {
        if (context == null) {
            return null;
        }
        if (UsageAccessHelper.hasUsageAccess(context)) {
            // "usagestats" is the value of Context.USAGE_STATS_SERVICE.
            UsageStatsManager usageStatsManager = (UsageStatsManager) context.getSystemService("usagestats");
            long time = System.currentTimeMillis();
            List<UsageStats> appList = usageStatsManager.queryUsageStats(UsageStatsManager.INTERVAL_DAILY, time - INTERVALS,
                    time);
            if (appList != null && appList.size() > 0) {
                // Keyed by last-used time, so lastKey is the most recently used package. When two
                // entries have equal times, the later one replaces the earlier.
                SortedMap<Long, UsageStats> mySortedMap = new TreeMap<>();
                for (UsageStats usageStats : appList) {
                    mySortedMap.put(usageStats.getLastTimeUsed(), usageStats);
                }
                if (mySortedMap != null && !mySortedMap.isEmpty()) {
                    return mySortedMap.get(mySortedMap.lastKey()).getPackageName();
                }
            }
        }
        // Reached without usage access or when no stats came back in the window.
        return ai.b(context);
    }

    /**
     * 1,000,000 ms, about 16 minutes 40 seconds of usage history.
     */
    private static final long INTERVALS = 1000000L;

}
