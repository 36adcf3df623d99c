/*
 * Loads the device's launcher activities into a shared static list and groups them into sections
 * for the short-app picker. loadApps fills and label-sorts that list, marking each entry selected
 * when its package is stored in a ShortAppPrefs slot. groupApps then splits it into a "*" section
 * of selected apps and sections keyed by alphabet bucket number. It also fills a second static
 * list with the ordered section keys, so clearCache has to run before the apps are grouped again.
 */
package com.taldario.shortapp;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;

import com.taldario.allapps.index.AlphabetIndexer;
import com.taldario.allapps.model.AppSection;
import com.taldario.common.model.AppInfo;
import com.taldario.core.apps.PackageQueries;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 缓存本机安装的应用信息
 */
public class InstalledAppCache {
    /**
     * An empty list means nothing is loaded yet, which is what makes getApps reload it.
     */
    public static ArrayList<AppInfo> apps = new ArrayList<AppInfo>();
    /**
     * Holds section keys, not package names: bucket numbers as strings in numeric order, with "*"
     * first when any app is selected.
     */
    private static List<String> selectedPackages = new ArrayList<>();

    /**
     * Loads lazily, so an empty result leads to a fresh package query on every call.
     */
    public static List<AppInfo> getApps(Context context) {
        if (apps.size() <= 0) {
            loadApps(context);
        }
        return apps;
    }

    public static ArrayMap<String, AppSection> buildGroups(Context context) {
        return groupApps(context, getApps(context));
    }

    /**
     * Empties both lists so the next getApps call reloads from the package manager and the next
     * grouping starts with no keys.
     */
    public static void clearCache() {
        if (apps != null) {
            apps.clear();
        }
        if (selectedPackages != null) {
            selectedPackages.clear();
        }
    }

    /**
     * Clears and rebuilds the shared list in place, so anyone holding the list returned by getApps
     * sees the new contents.
     */
    public static synchronized void loadApps(Context context) {
        clearCache();
        PackageManager packageManager = context.getPackageManager();
        final List<ResolveInfo> resolveInfos = PackageQueries.getLauncherActivities(context);
        for (ResolveInfo resolveInfo : resolveInfos) {
            String packageName = resolveInfo.activityInfo.packageName;
            if (context.getPackageName().equals(packageName)) {
                continue;
            }
            String className = resolveInfo.activityInfo.name;
            String appTitle = "";
            CharSequence cs = null;
            try {
                cs = resolveInfo.loadLabel(packageManager);
                appTitle = cs.toString();
            } catch (Exception e) {
                // 无法加载label, 传递包名来处理这种情况
            }
            // Uses the package name when the label cannot be loaded or is empty, so every entry
            // has a title to sort and show.
            String sortName = appTitle;
            if (TextUtils.isEmpty(appTitle)) {
                sortName = packageName;
            }
            // Entries saved in any slot start out selected in the picker.
            boolean isSelectd = isPackageSelected(context,packageName);
            AppInfo info = new AppInfo(className, sortName, packageName, false,isSelectd);
            apps.add(info);
        }
        // Collator gives a locale-aware label order, and grouping walks this list in order, so the
        // apps inside each section stay sorted by label.
        Collections.sort(apps, new Comparator<AppInfo>() {
            private final Collator collator = Collator.getInstance();

            @Override
            public int compare(AppInfo object1, AppInfo object2) {
                return compareApps(object1, object2);
            }

            public int compareApps(AppInfo first, AppInfo second) {
                return collator.compare(first.getLabel(), second.getLabel());
            }
        });
    }

    /**
     * Gives a section key its numeric order: "3" becomes 3, while a non-numeric key becomes
     * Integer.MIN_VALUE and sorts first.
     */
    private static int keyOrder(String key) {
        try {
            return Integer.parseInt(key);
        } catch (NumberFormatException e) {
            return Integer.MIN_VALUE;
        }
    }

    private static boolean isPackageSelected(Context context,String packageName) {
        return ShortAppPrefs.getInstance().isShortApp(context,packageName);
    }

    public static List<String> getSelectedPackages() {
        return selectedPackages;
    }

    private static ArrayMap<String, AppSection> groupApps(Context context, List<AppInfo> apps) {
        ArrayMap<String, AppSection> map = new ArrayMap<>();
        List<AppInfo> selectList = new ArrayList<>();
        AlphabetIndexer alphabetIndexer = AlphabetIndexer.create(context);
        // Walks the static cache; buildGroups passes that same list as the apps argument.
        for (AppInfo appInfoBean : InstalledAppCache.apps) {
            String title = appInfoBean.getLabel();
            if (appInfoBean.isSelected()) {
                //1.收集所有已经选择的App
                selectList.add(appInfoBean);
                continue;
            }
            //2.没被选中的，按A-Z进行分组
            String key = String.valueOf(alphabetIndexer.bucketIndexOf(title));
            // Each distinct bucket key is recorded once, before the numeric sort below.
            if (!selectedPackages.contains(key)) {
                selectedPackages.add(key);
            }
            AppSection appSection = map.get(key);
            if (appSection == null) {
                appSection = new AppSection();
                appSection.title = key;
                map.put(String.valueOf(key), appSection);
            }
            List<AppInfo> appInfoBeans = appSection.apps;
            if (appInfoBeans == null) {
                appInfoBeans = new ArrayList<>();
                appSection.apps = appInfoBeans;
            }
            appInfoBeans.add(appInfoBean);
        }
        // Sorts by number, not string: "10" and "2" come out as 2 then 10. Comparing with < and ==
        // avoids the overflow that subtracting Integer.MIN_VALUE could cause.
        Collections.sort(selectedPackages, new Comparator<String>() {
            @Override
            public int compare(String first, String second) {
                int a = keyOrder(first);
                int b = keyOrder(second);
                return a < b ? -1 : (a == b ? 0 : 1);
            }
        });
        //3.如果有已选择的应用，在A-Z前插一个已选择分组
        if (selectList.size() > 0) {
            // "*" is inserted after the sort, so it stays first whatever keyOrder would give it.
            selectedPackages.add(0, "*");
            AppSection selectedSection = new AppSection();
            selectedSection.title = "*";
            selectedSection.apps = selectList;
            map.put("*", selectedSection);
        }
        return map;
    }
}
