/*
 * Builds ordered lists of package names. It joins compressed asset lists, one package per line and
 * preferring a country-specific variant, with packages found on the device through PackageQueries
 * intent lookups. Asset data flows from openAsset through an InflaterInputStream into readLines,
 * where an asset that cannot be opened becomes an empty list instead of an error. The class also
 * provides helpers for the device's country code, an app's display label and the last day's usage
 * stats. All methods are static and share no state. The lists are plain concatenations, so a
 * package can appear more than once.
 */
package com.taldario.core.apps;

import android.annotation.TargetApi;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.zip.InflaterInputStream;

import com.taldario.common.util.CommonUtils;
import org.interlaken.common.util.IoUtils;
import org.interlaken.common.util.ConfigSource;

public class AppCatalog {

    /**
     * pattern holds one %s, which is filled in with a suffix. For "featured/p1%s.dat" and country
     * "US", the first try opens "featured/p1-us.dat", and if that throws it falls back to
     * "featured/p1.dat". The stream is read as deflate-compressed data. The method returns null
     * when neither asset opens.
     */
    private static InputStream openAsset(Context context, String pattern) {
        String countryCode = getCountryCode(context);
        if (!TextUtils.isEmpty(countryCode)) {
            try {
                InputStream in = context.getAssets().open(String.format(Locale.US, pattern, "-" + countryCode.toLowerCase()));
                return new InflaterInputStream(in);
            } catch (Exception e) {
                // Nothing to do here, just fall out and try the open without
                // the country code bit added.
            }
        }

        try {
            InputStream in = context.getAssets().open(String.format(Locale.US, pattern, ""));
            return new InflaterInputStream(in);
        } catch (Exception e) {
            // threw again, oh well we tried.
            return null;
        }

    }

    /**
     * Uses the SIM's country ISO code, or the default locale's country when the SIM code is empty.
     * The result can still be empty, and then openAsset skips the country-specific try.
     */
    public static String getCountryCode(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);  //gets the current TelephonyManager
        String countryCode = tm.getSimCountryIso();
        if (TextUtils.isEmpty(countryCode)) {
            Locale locale = Locale.getDefault();
            if (locale != null) {
                countryCode = locale.getCountry();
            }
        }
        return countryCode;

    }

    /**
     * The order is the P1 asset list, then mail apps, then gallery apps. A package listed in P1
     * and also found on the device appears twice.
     */
    public static LinkedList<String> getKnownPackages(Context context) {
        LinkedList<String> packageNames = new LinkedList<String>();

        // put in packages from the P1 list
        packageNames.addAll(readPackageList(context, "featured/p1%s.dat"));

        // add mail packages (currently from device)
        HashSet<String> mailPackages = PackageQueries.getMailPackages(context);
        if (mailPackages.size() > 0) {
            packageNames.addAll(mailPackages);
        }

        // add gallery packages (currently from device)
        HashSet<String> galleryPackages = PackageQueries.getGalleryPackages(context);
        if (galleryPackages.size() > 0) {
            packageNames.addAll(galleryPackages);
        }

        return packageNames;
    }

    /**
     * Same as getKnownPackages but without gallery apps.
     */
    public static LinkedList<String> getBasePackages(Context context) {
        LinkedList<String> packageNames = new LinkedList<>();

        // put in packages from the P1 list
        packageNames.addAll(readPackageList(context, "featured/p1%s.dat"));

        // add mail packages (currently from device)
        HashSet<String> mailPackages = PackageQueries.getMailPackages(context);
        if (mailPackages.size() > 0) {
            packageNames.addAll(mailPackages);
        }

        return packageNames;
    }

    public static LinkedList<String> getAllPackages(Context context) {
        LinkedList<String> packageNames = new LinkedList<>();
        try {
            // put in packages from the P1 list
            packageNames.addAll(readPackageList(context, "featured/p1%s.dat"));

            // put in packages from the P2 list
            packageNames.addAll(readPackageList(context, "featured/p2%s.dat"));

            // add packages from the n_w.dat list
            final LinkedList<String> searchPages = readLines(new InflaterInputStream(ConfigSource.openStream(context, "n_w.dat")));
            packageNames.addAll(searchPages);

            // add mail packages (currently from device)
            HashSet<String> mailPackages = PackageQueries.getMailPackages(context);
            if (mailPackages.size() > 0) {
                packageNames.addAll(mailPackages);
            }

            HashSet<String> contactPages = PackageQueries.getCallPackages(context);

            if (contactPages.size() > 0) {
                packageNames.addAll(contactPages);
            }

            HashSet<String> smsPackages = PackageQueries.getMessagingPackages(context);
            if (smsPackages.size() > 0) {
                packageNames.addAll(smsPackages);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return packageNames;
    }

    private static LinkedList<String> readPackageList(Context context, String pattern) {
        return readLines(openAsset(context, pattern));
    }

    /**
     * Returns one entry per line in file order. A null stream makes the InputStreamReader
     * constructor throw, and that exception is caught here, so the result is an empty list. An
     * error in the middle of reading keeps the lines read so far.
     */
    private static LinkedList<String> readLines(InputStream in) {
        LinkedList<String> ret = new LinkedList<String>();
        BufferedReader br = null;
        InputStreamReader isr = null;
        try {
            isr = new InputStreamReader(in);
            br = new BufferedReader(isr);
            String line;

            while (true) {
                line = br.readLine();
                if (line == null)
                    break;
                ret.add(line);
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // All three wrappers are closed quietly, so a close failure neither hides the result
            // nor stops the remaining closes.
            IoUtils.closeQuietly(isr);
            IoUtils.closeQuietly(br);
            IoUtils.closeQuietly(in);
            releaseAssetStream(in);

        }
        return ret;
    }

    /**
     * Returns false for null or for any stream that is not a raw AssetInputStream. For a raw one
     * it calls the stream's finalize method through reflection and returns true. It returns false
     * if the lookup or the call throws.
     */
    public static boolean releaseAssetStream(InputStream in) {
        if (in == null) {
            return false;
        }
        if (!(in instanceof AssetManager.AssetInputStream)) {
            return false;
        }

        try {
            Method finalizerMethod = AssetManager.AssetInputStream.class.
                    getDeclaredMethod("finalize");
            if (finalizerMethod != null) {
                finalizerMethod.setAccessible(true);
                finalizerMethod.invoke(in);
                return true;
            }
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * Returns the trimmed loaded label. The default is used when applicationInfo is null, the
     * label is empty or loading fails. For example, a label of "  Mail " gives "Mail". The default
     * is trimmed only when it replaces an empty label. If that default is null, trim throws and
     * the catch returns the null default.
     */
    public static String getAppLabel(String defaultLabel, ApplicationInfo applicationInfo, PackageManager packageManager) {
        if (applicationInfo != null) {
            try {
                CharSequence label = applicationInfo.loadLabel(packageManager);
                String labelS = TextUtils.isEmpty(label) ? defaultLabel : label.toString();

                return labelS.trim();
            } catch (Exception e) {
                return defaultLabel;
            }
        }
        return defaultLabel;
    }

    /**
     * TargetApi only silences lint. UsageStatsManager exists only from API 21, so callers must
     * check the version before calling.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public static List<UsageStats> getRecentUsageStats(Context context){
        // Returns null, not an empty list, when CommonUtils.hasUsageAccess reports false.
        if (CommonUtils.hasUsageAccess(context)) {
            // Get all apps data from starting time to end time
            UsageStatsManager usmanager = (UsageStatsManager) context
                    .getSystemService(Context.USAGE_STATS_SERVICE);
            // Get millisecond of now
            long nowTime = System.currentTimeMillis();
            // Get millisecond of one day ago
            long prevtime = nowTime - 86400000L;
            // 86400000 ms is 24 × 60 × 60 × 1000, so the window is the last 24 hours, grouped into
            // daily buckets.
            return usmanager.queryUsageStats(
                    UsageStatsManager.INTERVAL_DAILY, prevtime, nowTime);
        }
        return null;
    }

}
