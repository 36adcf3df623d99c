/*
 * Asks PackageManager which activities match various intents and turns the matches into package
 * names. Callers get activity lists for launcher and home intents, and name sets for mail,
 * gallery, dialer, call and messaging apps. Every name set is filled by addPackagesForIntent,
 * which merges the packages of each matching activity into a HashSet, so repeats collapse.
 * Launcher and home lookups go through queryActivities, which retries a short result and falls
 * back to checking one package at a time if the query throws.
 */
package com.taldario.core.apps;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;

public class PackageQueries {

    public static Intent createLauncherIntent() {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        return intent;
    }

    public static List<ResolveInfo> getLauncherActivities(Context context) {
        return queryActivities(context, createLauncherIntent());
    }

    /**
     * Makes at most three queries. It stops early once a result has 20 or more entries, and
     * otherwise keeps the last result. For example, a device with 12 launcher apps is queried
     * three times.
     */
    public static List<ResolveInfo> queryActivities(Context context, Intent intent) {
        PackageManager manager = context.getPackageManager();
        List<ResolveInfo> home = null;
        try {
            home = manager.queryIntentActivities(intent, 0);

            // retry while the result looks incomplete
            for (int index = 1; index < 3; index++) {
                if (!isEmpty(home) && home.size() >= 20) {
                    break;
                }
                home = manager.queryIntentActivities(intent, 0);
            }
        } catch (Exception e) {

            // fall back to querying each installed package separately
            PackageManager pm = context.getPackageManager();
            List<ApplicationInfo> appInfos = pm.getInstalledApplications(0);
            home = new ArrayList<>(0);
            int infoSize = appInfos.size();
            for (int i = 0; i < infoSize; i++) {
                ApplicationInfo info = appInfos.get(i);
                // setPackage changes the caller's intent, and afterwards it keeps the last
                // application's package name.
                intent.setPackage(info.packageName);
                List<ResolveInfo> resolveInfoList = pm.queryIntentActivities(intent, 0);
                home.addAll(resolveInfoList);
            }
        }
        return home;
    }

    private static boolean isEmpty(Collection<?> collections) {
        return collections == null || collections.size() < 1;
    }

    public static List<ResolveInfo> getHomeActivities(Context context) {
        Intent homeIntent = new Intent(Intent.ACTION_MAIN);
        homeIntent.addCategory(Intent.CATEGORY_HOME);

        return queryActivities(context, homeIntent);

    }

    /**
     * Gives one name per matching home activity, in query order. A package with several home
     * activities appears once for each.
     */
    public static List<String> getHomePackageNames(Context context) {
        List<ResolveInfo> homeActivities = getHomeActivities(context);
        List<String> homePackageNames = new ArrayList<String>();
        for (ResolveInfo ri : homeActivities) {
            homePackageNames.add(ri.activityInfo.packageName);
        }
        return homePackageNames;
    }

    public static HashSet<String> getMailPackages(Context context) {
        PackageManager manager = context.getPackageManager();
        HashSet<String> packages = new HashSet<>();

        // Mail apps come from two queries: handlers of a mailto: link, and apps in the email app
        // category. The set merges their results.
        Intent emailIntent = new Intent(Intent.ACTION_VIEW);
        emailIntent.addCategory(Intent.CATEGORY_BROWSABLE);
        emailIntent.addCategory(Intent.CATEGORY_DEFAULT);
        emailIntent.setData(Uri.parse("mailto://"));
        addPackagesForIntent(manager, emailIntent, packages);

        Intent emailAppIntent = new Intent(Intent.ACTION_MAIN);
        emailAppIntent.addCategory(Intent.CATEGORY_APP_EMAIL);
        addPackagesForIntent(manager, emailAppIntent, packages);

        return packages;

    }

    public static HashSet<String> getGalleryPackages(Context context) {
        PackageManager manager = context.getPackageManager();
        HashSet<String> packages = new HashSet<String>();

        // add known gallery package to supplement anything returned
        // from queries below.
        packages.add("com.android.gallery3d");
        packages.add("com.sec.android.gallery3d");


        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_APP_GALLERY);
        addPackagesForIntent(manager, intent, packages);

        // query for an intent with the images/* type.
        Intent imageIntent;
        try {
            imageIntent = Intent.parseUri("#Intent;type=image/*", 0);
            addPackagesForIntent(manager, imageIntent, packages);
        } catch (Exception e) {
        }

        return packages;
    }

    public static HashSet<String> getDialerPackages(Context context) {
        PackageManager manager = context.getPackageManager();
        HashSet<String> packages = new HashSet<String>();

        Intent intent = new Intent(Intent.ACTION_DIAL);
        addPackagesForIntent(manager, intent, packages);

        return packages;
    }

    public static HashSet<String> getCallPackages(Context context) {
        PackageManager manager = context.getPackageManager();
        HashSet<String> packages = new HashSet<>();

        // ACTION_CALL with an empty tel: number matches apps that place calls, whereas
        // getDialerPackages matches dial screens.
        Intent intent = new Intent(Intent.ACTION_CALL);
        intent.setData(Uri.parse("tel:"));
        addPackagesForIntent(manager, intent, packages);

        return packages;
    }

    public static HashSet<String> getMessagingPackages(Context context) {
        PackageManager manager = context.getPackageManager();
        HashSet<String> packages = new HashSet<String>();

        // The intent has no action, only the messaging app category.
        Intent intent = new Intent();
        intent.addCategory(Intent.CATEGORY_APP_MESSAGING);
        addPackagesForIntent(manager, intent, packages);

        return packages;
    }

    private static void addPackagesForIntent(PackageManager manager, Intent intent,
                                             HashSet<String> packages) {
        // Flags are 0, so no extra match options are requested. A null or empty result leaves the
        // set unchanged.
        List<ResolveInfo> infos = manager.queryIntentActivities(intent, 0);
        if (infos == null || infos.size() == 0)
            return;

        for (ResolveInfo info : infos) {
            packages.add(info.activityInfo.packageName);
        }
    }

}
