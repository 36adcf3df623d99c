/*
 * Builds and caches, in static lists, the launchable apps shown on the app lock screen plus a
 * smaller recommended set. getLockableApps and getRecommendedApps load only while their list is
 * empty, so a clear method must run to force a rebuild. Both loaders query launcher activities,
 * skip this app's own package and any home app, and fall back to the package name when the label
 * is empty. loadRecommended also locks every app it recommends through LockedAppsPrefs. loadApps
 * groups apps by lock state behind header entries, and reads and bumps a shown-count in
 * AppLockPrefs.
 */
package com.taldario.applock.apps;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.text.TextUtils;

import com.taldario.app.constant.AppConstants;
import com.taldario.applock.prefs.AppLockPrefs;
import com.taldario.applock.prefs.LockedAppsPrefs;
import com.taldario.common.model.AppInfo;
import com.taldario.core.apps.AppCatalog;
import com.taldario.core.apps.PackageQueries;
import com.taldario.notification.manager.ItemNameComparator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * App list repository
 */
public class AppListCache {
    /**
     * Combined list handed out by getLockableApps: an optional promotion entry, then header-led
     * groups. loadApps only appends to it, which is why it calls clearApps first.
     */
    public static ArrayList<AppInfo> apps = new ArrayList<>();
    /**
     * loadRecommended may replace this reference with its own launcher list, so callers holding an
     * older reference may see a stale list.
     */
    public static ArrayList<AppInfo> recommendedApps = new ArrayList<>();
    /**
     * Set only by loadApps; loadRecommended reads its own local copy and leaves this field
     * unchanged.
     */
    public static LinkedList<String> knownPackages = new LinkedList<>();

    public static List<AppInfo> getLockableApps(Context context) {
        // After one load this list is never empty, because loadApps always appends the
        // "app_unlock" or "other" header. The cache is therefore reused until clearApps runs.
        if (apps.size() <= 0) {
            loadApps(context);
        }
        return apps;
    }

    public static void clearApps() {
        if (apps != null) {
            apps.clear();
        }
    }

    public static void clearRecommended() {
        if (recommendedApps != null) {
            recommendedApps.clear();
        }
    }

    public static List<AppInfo> getRecommendedApps(Context context) {
        // If no launcher app survives the filters, the list stays empty and every call repeats the
        // full query.
        if (recommendedApps.size() <= 0) {
            loadRecommended(context);
        }

        return recommendedApps;
    }

    private static void loadRecommended(Context context) {
        clearRecommended();
        ArrayList<AppInfo> launchers = new ArrayList<>();
        // This local shadows the static knownPackages field.
        LinkedList<String> knownPackages = AppCatalog.getKnownPackages(context);

        PackageManager pm = context.getPackageManager();
        final long loadStart = System.currentTimeMillis();
        List<ResolveInfo> list = PackageQueries.getLauncherActivities(context);
        List<String> homes = PackageQueries.getHomePackageNames(context);
        for (final ResolveInfo info : list) {
            String pkg = info.activityInfo.packageName;
            if (AppConstants.packageName.equals(pkg) || homes.contains(pkg)) {
                continue;
            }
            final String className = info.activityInfo.name;
            String name = info.loadLabel(pm).toString();
            if (TextUtils.isEmpty(name)) {
                name = pkg;
            }
            // A known package is added here, and every launcher is still collected in launchers so
            // a fallback is available.
            if (knownPackages.contains(pkg)) {
                final AppInfo app = new AppInfo(className, name, pkg, true, true);
                recommendedApps.add(app);
            }

            final AppInfo appInfo = new AppInfo(className, name, pkg, true, true);
            launchers.add(appInfo);

        }

        // Fallback when no known package is installed: take launchers in query order. Example:
        // with 10 launchers the first six are kept; with 4, the launchers list itself becomes
        // recommendedApps.
        if (recommendedApps.isEmpty() && !launchers.isEmpty()) {
            if (launchers.size() < 7) {
                recommendedApps = launchers;
            } else {
                recommendedApps = new ArrayList<>(launchers.subList(0, 6));
            }
        }

        for (AppInfo app : recommendedApps) {
            // This changes only the in-memory locked set; the change reaches storage only when
            // LockedAppsPrefs.saveAll or clearAll runs.
            LockedAppsPrefs.lock(context, app.getPackageName());
        }

        // Sorting comes after selection, so the fallback picks six apps by query order and only
        // then orders them by name.
        Collections.sort(recommendedApps, new ItemNameComparator());
    }

    private static void loadApps(Context context) {
        clearApps();
        ArrayList<AppInfo> recommendedApps = new ArrayList<>();
        ArrayList<AppInfo> lockedApps = new ArrayList<>();
        ArrayList<AppInfo> unlockedApps = new ArrayList<>();
        ArrayList<AppInfo> otherApps = new ArrayList<>();
        LinkedList<String> knownPackages = AppCatalog.getKnownPackages(context);
        AppListCache.knownPackages = knownPackages;
        PackageManager pm = context.getPackageManager();
        final long loadStart = System.currentTimeMillis();
        List<ResolveInfo> list = PackageQueries.getLauncherActivities(context);
        List<String> homes = PackageQueries.getHomePackageNames(context);
        for (final ResolveInfo info : list) {
            String pkg = info.activityInfo.packageName;

            if (AppConstants.packageName.equals(pkg) || homes.contains(pkg)) {
                continue;
            }

            final String className = info.activityInfo.name;
            String name = info.loadLabel(pm).toString();
            if (TextUtils.isEmpty(name)) {
                name = pkg;
            }

            //recommend apps
            if (knownPackages.contains(pkg) && !isLocked(context, pkg)) {
                final AppInfo app = new AppInfo(className, name, pkg, true, false);
                recommendedApps.add(app);
            }

            if (isLocked(context, pkg)) {
                lockedApps.add(new AppInfo(className, name, pkg, false, true));
            } else {
                unlockedApps.add(new AppInfo(className, name, pkg, false, false));
            }

            // otherApps is filled only while no app is locked; the check runs on every iteration
            // against the current locked set.
            if (!hasLockedApps(context)) {
                otherApps.add(new AppInfo(className, name, pkg, false, false));
            }
        }
        //sort apps by name
        Collections.sort(recommendedApps, new ItemNameComparator());
        if (recommendedApps != null && recommendedApps.size() > 0) {
            // A header is an entry with null class and label whose package name names its section.
            // Sorting before inserting keeps the header at index 0.
            recommendedApps.add(0, new AppInfo(null, null, "recommend", false, false));
        }
        Collections.sort(lockedApps, new ItemNameComparator());
        if (lockedApps != null && lockedApps.size() > 0) {
            lockedApps.add(0, new AppInfo(null, null, "app_lock", false, false));
        }
        Collections.sort(unlockedApps, new ItemNameComparator());
        // The unlocked and other headers are added even when their group is empty.
        unlockedApps.add(0, new AppInfo(null, null, "app_unlock", false, false));
        Collections.sort(otherApps, new ItemNameComparator());
        otherApps.add(0, new AppInfo(null, null, "other", false, false));

        // At most one promotion row, placed ahead of every group.
        AppInfo promotion = LockPermissionHelper.getPromotion(context);
        if (promotion != null) {
            apps.add(promotion);
        }

        //if has locked apps, show locked and unlocked apps (with recommended apps until shown twice), else show recommended apps and other apps
        if (hasLockedApps(context)) {
            // Example: with the count at 0, recommendations are shown and the count becomes 1; the
            // next load shows them again and the count becomes 2; from the third load on, only the
            // locked and unlocked groups appear.
            if (isRecommendDone(context)) {
                apps.addAll(lockedApps);
                apps.addAll(unlockedApps);
            } else {
                apps.addAll(recommendedApps);
                apps.addAll(lockedApps);
                apps.addAll(unlockedApps);
                bumpRecommendCount(context);
            }
        } else {
            apps.addAll(recommendedApps);
            apps.addAll(otherApps);
        }
    }

    private static boolean isLocked(Context context, String pkg) {
        return LockedAppsPrefs.isLocked(context, pkg);
    }

    private static boolean hasLockedApps(Context context) {
        return !LockedAppsPrefs.isEmpty(context);
    }

    /**
     * Recommended apps are shown beside locked apps only until they have been shown 2 times.
     */
    private static boolean isRecommendDone(Context context) {
        return AppLockPrefs.getInt(context, AppLockPrefs.KEY_APP_RECOMMEND_COUNT, 0) >= 2;
    }

    private static void bumpRecommendCount(Context context) {
        int count = AppLockPrefs.getInt(context, AppLockPrefs.KEY_APP_RECOMMEND_COUNT, 0);
        // The count stops at 2, which is the value isRecommendDone tests for.
        if (count < 2) {
            AppLockPrefs.putInt(context, AppLockPrefs.KEY_APP_RECOMMEND_COUNT, count + 1);
        }
    }
}
