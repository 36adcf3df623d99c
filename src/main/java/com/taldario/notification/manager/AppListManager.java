/*
 * Static cache of launcher apps (allApps) and the subset flagged selected (selectedApps), both
 * rebuilt by loadApps. Packages from AppCatalog.getBasePackages take their flag from
 * isNotifyBlocked; other packages take it from membership in NoMsgAppStore. The lists are public
 * and returned directly, so callers share and can edit them. addSelected and removeSelected change
 * only selectedApps, not the store.
 */
package com.taldario.notification.manager;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.text.TextUtils;

import com.taldario.common.model.AppInfo;
import com.taldario.core.apps.AppCatalog;
import com.taldario.core.apps.PackageQueries;
import com.taldario.prefs.ChargingPrefs;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;

public class AppListManager {
    public static ArrayList<AppInfo> allApps = new ArrayList<>();
    public static ArrayList<AppInfo> selectedApps = new ArrayList<>();

    public static LinkedList<String> excludedPackages = new LinkedList<>();

    public static List<AppInfo> getAllApps(Context context) {
        // Reloads when either list is empty, so with no selected apps every call triggers a full
        // rescan.
        if (allApps.size() <= 0 || selectedApps.size() <= 0) {
            loadApps(context);
        }

        return allApps;
    }

    public static List<AppInfo> getSelectedApps(Context context) {
        if (allApps.size() <= 0 || selectedApps.size() <= 0) {
            loadApps(context);
        }

        return selectedApps;
    }

	public static void clearLists() {
		if(allApps != null) {
			allApps.clear();
		}
		
		if(selectedApps != null) {
			selectedApps.clear();
		}
	}

	public synchronized static void loadApps(Context context) {
		// Clears the shared lists in place rather than replacing them, so references returned
		// earlier see the rebuilt content.
		clearLists();
		
        List<AppInfo> excluded = new ArrayList<>();
        List<AppInfo> normal = new ArrayList<>();

        excludedPackages = AppCatalog.getBasePackages(context);

        final PackageManager pm = context.getPackageManager();
        List<ResolveInfo> resolveInfos = PackageQueries.getLauncherActivities(context);
        for (ResolveInfo info : resolveInfos) {
            String packageName = info.activityInfo.packageName;
            // The app's own package is never listed.
            if (context.getPackageName().equals(packageName)) {
                continue;
            }

            String activityName = info.activityInfo.name;
            String label = "";
            try {
                label = info.loadLabel(pm).toString();
            } catch (Exception e) {
            }
            if (TextUtils.isEmpty(label)) {
                label = packageName;
            }

            // Base packages get true as the fourth AppInfo argument. The continue keeps them out
            // of the NoMsgAppStore check below.
            if (excludedPackages.contains(packageName)) {
                boolean isBlocked = isNotifyBlocked(context, packageName);
                AppInfo app = new AppInfo(activityName, label, packageName, true, isBlocked);
                allApps.add(app);
                if (isBlocked) {
                    excluded.add(app);
                }
                continue;
            }

            boolean isEnabled = isEnabledPackage(context, packageName);
            AppInfo app = new AppInfo(activityName, label, packageName, false, isEnabled);
            allApps.add(app);
            if (isEnabled) {
                normal.add(app);
            }
        }

        // The combined list is sorted again after concatenation, so that final sort alone decides
        // selectedApps' order.
        Comparator<AppInfo> sort = new ItemNameComparator();
        if (excluded.size() > 0) {
            Collections.sort(excluded, sort);
        }
        if (normal.size() > 0) {
            Collections.sort(normal, sort);
        }
        if (allApps.size() > 0) {
        	Collections.sort(allApps, sort);
        }

        selectedApps.addAll(excluded);
        selectedApps.addAll(normal);
        if (selectedApps.size() > 0) {
            Collections.sort(selectedApps, sort);
        }
    }

    public synchronized static void sortLists() {
    	Comparator<AppInfo> sort = new ItemNameComparator();
        if (allApps.size() > 0) {
        	Collections.sort(allApps, sort);
        }
        if (selectedApps.size() > 0) {
            Collections.sort(selectedApps, sort);
        }
    }

    public static void addSelected(AppInfo info) {
        // Duplicate detection relies on AppInfo's equals.
        if (selectedApps != null && !selectedApps.contains(info)) {
            selectedApps.add(info);
        }
    }

    public static void removeSelected(AppInfo info) {
        if (selectedApps != null && !selectedApps.isEmpty()) {
            selectedApps.remove(info);
        }
    }

    public static int getSelectedCount() {
        return selectedApps != null ? selectedApps.size() : 0;
    }

    private static boolean isEnabledPackage(Context context, String pkg) {
        // A non-base app counts as selected only while it is in NoMsgAppStore.
        return NoMsgAppStore.containsApp(context, pkg);
    }

    private static boolean isNotifyBlocked(Context context, String pkg) {
        // While this preference is true (its default), every base package is added to
        // NoMsgAppStore in memory and reported as selected. The additions are kept only in memory
        // until NoMsgAppStore.save runs.
        if (ChargingPrefs.getBoolean(context, "sp_key_f_no_app", true)) {
            NoMsgAppStore.addApp(context, pkg);
            return true;
        }

        return NoMsgAppStore.containsApp(context, pkg);
    }
}
