/*
 * Chooses at most one promotion row for the app lock list: a usage access prompt or a rate prompt.
 * It also handles that row's clicks and decides when to hide it. getPromotion and markShown apply
 * the same priority: the usage access prompt whenever needUsageAccessPrompt holds, otherwise the
 * rate prompt when shouldShowRate allows it. Timestamps and flags live in AppLockPrefs.
 * onPromotionClicked sets the rated flag, which stops later rate offers.
 */
package com.taldario.applock.apps;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import com.taldario.app.constant.AppConstants;
import com.taldario.applock.prefs.AppLockPrefs;
import com.taldario.common.model.AppInfo;
import com.taldario.stats.EventReporter;
import com.taldario.locker.launch.UsageAccessHelper;

import org.interlaken.common.f.s;

public class LockPermissionHelper {

    /**
     * True only on Lollipop or later, without usage access, and while KEY_US_ST_EXI is true, which
     * is its default.
     */
    private static boolean needUsageAccessPrompt(Context context) {
        boolean hasUsageAccess = UsageAccessHelper.hasUsageAccess(context);
        boolean isSetUsageStateExit = AppLockPrefs.getBoolean(context, AppLockPrefs.KEY_US_ST_EXI, true);
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && !hasUsageAccess && isSetUsageStateExit;
    }

    /**
     * Returns false once rated, or within three days of package install. Otherwise it needs more
     * than seven days since the stored first-install time and since the last showing. Missing
     * times default to -1, so their difference exceeds the interval. Example: installed 10 days
     * ago and last shown 3 days ago gives false.
     */
    private static boolean shouldShowRate(Context context) {
        if (AppLockPrefs.getBoolean(context, KEY_RATE_US, false)) {
            return false;
        }
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(AppConstants.packageName, PackageManager.GET_SIGNATURES);
            // first 3 day, don't show rate us ui.
            if (System.currentTimeMillis() - info.firstInstallTime < FIRST_INSTALL_TIME_TO_SHOW_RATE) {
                return false;
            }
        } catch (Exception e) {
            // ignored
        }
        long firstInstallTime = AppLockPrefs.getLong(context, AppLockPrefs.KEY_FIRST_INSTALL_TIME, -1L);
        if (System.currentTimeMillis() - firstInstallTime > RATE_US_INTERVAL) {
            long rateUsShownTime = AppLockPrefs.getLong(context, KEY_RATE_US_SHOWN, -1L);
            if (System.currentTimeMillis() - rateUsShownTime > RATE_US_INTERVAL) {
                return true;
            }
        }
        return false;
    }

    public static void markShown(Context context) {
        if (needUsageAccessPrompt(context)) {
            // Records when the usage access prompt was last shown; the rate timestamp is written
            // only when that prompt does not apply.
            AppLockPrefs.putLong(context, AppLockPrefs.K_US_LONG_D, System.currentTimeMillis());
        } else if (shouldShowRate(context)) {
            AppLockPrefs.putLong(context, KEY_RATE_US_SHOWN, System.currentTimeMillis());
        }
    }

    public static AppInfo getPromotion(Context context) {
        if (needUsageAccessPrompt(context)) {
            // A promotion row has null class and label; its package name carries the promotion id
            // that isPromotionType and onPromotionClicked compare.
            return new AppInfo(null, null, PIS_US, false, false);

        } else if (shouldShowRate(context)) {
            return new AppInfo(null, null, RATE_US, false, false);
        } else {
            return null;
        }
    }

    public static void onPromotionClicked(Context context, String promotion) {
        if (TextUtils.equals(promotion, PIS_US)) {
            EventReporter.recordEvent(4030);
            com.taldario.stats2.EventReporter.reportName("app_lock_usage_set");
            UsageAccessHelper.openUsageAccessSettings(context);
        } else if (TextUtils.equals(promotion, RATE_US)) {
            EventReporter.recordEvent(4033);
            com.taldario.stats2.EventReporter.reportName("app_lock_rate_us");
            // Storing the rated flag first makes shouldShowRate and shouldHidePromotion suppress
            // the rate row from now on.
            AppLockPrefs.putBoolean(context, KEY_RATE_US, true);
            s.a(context, context.getPackageName(), true);
        }
    }

    public static boolean isPromotionType(String promotion) {
        // PIS_AC counts as a promotion type, although getPromotion never creates it.
        return TextUtils.equals(promotion, PIS_AC) ||
                TextUtils.equals(promotion, PIS_US) || TextUtils.equals(promotion, RATE_US);
    }

    public static boolean shouldHidePromotion(Context context, String promotion) {
        // Every promotion is hidden when KEY_US_ST_EXI is false. Otherwise the usage row hides
        // once access is granted, and the rate row hides once the rated flag is set.
        return !AppLockPrefs.getBoolean(context, AppLockPrefs.KEY_US_ST_EXI, true) ||
                (TextUtils.equals(promotion, PIS_US) && UsageAccessHelper.hasUsageAccess(context))
                || (TextUtils.equals(promotion, RATE_US) && AppLockPrefs.getBoolean(context, KEY_RATE_US, false));
    }

    public static final String PIS_AC = "pis_ac";
    public static final String PIS_US = "pis_us";
    public static final String RATE_US = "rate_us";
    public static final String KEY_RATE_US = "key_rate_us";
    public static final String KEY_RATE_US_SHOWN = "key_rate_us_shown";
    /**
     * 259,200,000 ms is three days; the product still fits in int before widening to long.
     */
    public static final long FIRST_INSTALL_TIME_TO_SHOW_RATE = 1000 * 60 * 60 * 24 * 3;
    /**
     * 604,800,000 ms is seven days.
     */
    public static final long RATE_US_INTERVAL = 1000L * 60 * 60 * 24 * 7;
}
