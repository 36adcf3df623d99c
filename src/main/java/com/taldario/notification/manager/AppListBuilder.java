/*
 * Builds the launcher-app list for notification management, marking each app selected unless
 * NoManageAppStore lists it. On the first run, system apps and every package from
 * AppCatalog.getAllPackages start out unselected and are written into that store. The run then
 * clears the first-run flag and saves the store. The result is sorted with unselected apps ahead
 * of selected ones.
 */
package com.taldario.notification.manager;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.text.TextUtils;

import com.taldario.common.model.AppInfo;
import com.taldario.core.apps.AppCatalog;
import com.taldario.core.apps.PackageQueries;
import com.taldario.notification.prefs.CleanPrefs;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class AppListBuilder {
    public static List<AppInfo> buildNotifyAppList(Context context) {

        final List<ResolveInfo> resolveInfos = PackageQueries.getLauncherActivities(context);
        final PackageManager pm = context.getPackageManager();
        final LinkedList<String> excludedPackages = AppCatalog.getAllPackages(context);
        final List<AppInfo> selectedApps = new ArrayList<>();

        // Defaults to true and is set false at the end of this method, so the first-run branches
        // act only on the first call.
        final boolean isFirstLauncherNotifyManageAppShow = CleanPrefs.getCleanFlag(context, "key_f_l_nm_a_s_l", true);

        for (ResolveInfo info : resolveInfos) {
            String packageName = info.activityInfo.packageName;
            String activityName = info.activityInfo.name;

            String label = "";
            try {
                label = info.loadLabel(pm).toString();
            } catch (Exception e) {
            }
            // Falls back to the package name when the label lookup throws or yields an empty
            // string.
            if (TextUtils.isEmpty(label)) {
                label = packageName;
            }

            boolean isSelected;
            if (!excludedPackages.contains(packageName)) {
                try {
                    final PackageInfo pkgInfo = pm.getPackageInfo(packageName, 0);
                    ApplicationInfo appInfo = pkgInfo.applicationInfo;
                    // System apps are treated like catalog packages: unselected on the first run,
                    // afterwards selected unless already stored as not managed.
                    if ((appInfo.flags & ApplicationInfo.FLAG_SYSTEM) > 0) {
                        if (NoManageAppStore.isNoManageApp(context, packageName)) {
                            isSelected = false;
                        } else {
                            if (isFirstLauncherNotifyManageAppShow) {
                                NoManageAppStore.addNoManageApp(context, packageName);
                                isSelected = false;
                            } else {
                                isSelected = true;
                            }
                        }
                    } else {
                        // Non-system apps outside the catalog are selected unless the store lists
                        // them, on every run.
                        isSelected = !NoManageAppStore.isNoManageApp(context, packageName);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // If the package lookup fails, only the stored set decides.
                    isSelected = !NoManageAppStore.isNoManageApp(context, packageName);
                }
            } else {
                if (NoManageAppStore.isNoManageApp(context, packageName)) {
                    isSelected = false;
                } else {
                    if (isFirstLauncherNotifyManageAppShow) {
                        NoManageAppStore.addNoManageApp(context, packageName);
                        isSelected = false;
                    } else {
                        isSelected = true;
                    }
                }
            }

            // Overrides the branches above, so this package always starts unselected on the first
            // run.
            if (isFirstLauncherNotifyManageAppShow && packageName.equals("com.taldario.locker")) {
                NoManageAppStore.addNoManageApp(context, packageName);
                isSelected = false;
            }

            selectedApps.add(new AppInfo(activityName, label, packageName, false, isSelected));
        }
        if (selectedApps.size() > 0) {
            // ReverseItemNameComparator puts unselected apps first, then orders each group by
            // label.
            Collections.sort(selectedApps, new ReverseItemNameComparator());
        }

        // The store is saved once after the loop, so all first-run additions are written together.
        // Later calls then keep the user's stored choices: a system app not in the store comes
        // back selected.
        if (isFirstLauncherNotifyManageAppShow) {
            CleanPrefs.setCleanFlag(context, "key_f_l_nm_a_s_l", false);
            NoManageAppStore.saveNoManageAppsCache(context);
        }

        return selectedApps;
    }
}
