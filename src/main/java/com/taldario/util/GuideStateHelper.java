/*
 * Chooses which guide card to show and encodes it as an int: 1 from computeGuideState, 2 to 5 from
 * pickGuideType, and -1 for none. Both synchronized methods share the static guideState cache, so
 * once a positive value is stored, later picks return it until resetGuideState. Each candidate is
 * gated by a show count and a last-show time in ChargingPrefs, checked against limits from
 * ChargingCardConfig. Some candidates also need usage flags written by background scans;
 * pickGuideType starts those scans and does not wait, so their results count only on a later call.
 */
package com.taldario.util;

import android.annotation.TargetApi;
import android.app.usage.UsageStats;
import android.content.Context;
import android.os.Build;

import bolts.Task;

import com.taldario.applock.apps.AppListCache;
import com.taldario.config.ChargingCardConfig;
import com.taldario.prefs.ChargingPrefs;
import com.taldario.common.model.AppInfo;
import com.taldario.core.apps.AppCatalog;
import com.taldario.lock.unlock.LockNavigator;
import com.taldario.locker.launch.UsageAccessHelper;
import com.taldario.notification.manager.NotifyHelper;
import com.taldario.notification.prefs.CleanPrefs;
import com.taldario.util.device.KeyguardHelper;

import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * 引导逻辑状态
 */
public class GuideStateHelper {
    /**
     * -1 means nothing is chosen; a chosen value lasts for the life of the process unless
     * resetGuideState is called.
     */
    private static int guideState = -1;
    public static int getGuideState() {
        return guideState;
    }

    public static void resetGuideState() {
        guideState = -1;
    }

    /**
     * Returns a cached 1 at once; any other cached positive value (2 to 5) makes it return -1
     * without changing the cache. Without a lock screen password the result is -1.
     */
    public static synchronized int computeGuideState(Context context) {
        if (guideState == 1) {
            return guideState;
        }
        if (guideState == -1 || guideState == 1) {
            if (!KeyguardHelper.hasLockScreenPassword(context)) {
                return -1;
            }

            int showCount = ChargingPrefs.getInt(context, "sp_key_lock_sys_on_ti", 0);
            long lastShowTime = ChargingPrefs.getLong(context, "sp_key_c_sl_c_l_sh_t", 0);

            // For example, a max of 3 with 2 shows recorded gives true.
            boolean showOnce = showCount < ChargingCardConfig.getInstance(context).getCloseLockCardMaxShowTimes();
            // The config interval is in hours, so 24 becomes 86,400,000 ms; abs keeps a last-show
            // time in the future counted as a distance instead of a negative value.
            boolean showSpan = Math.abs(System.currentTimeMillis() - lastShowTime) > ChargingCardConfig.getInstance(context).getCloseLockCardShowInterval() * (60 * 60 * 1000L);
            boolean guide = showOnce && showSpan;

            if (guide) {
                return guideState = 1;
            }

            return -1;
        }
        return -1;
    }

    /**
     * Candidates are tried in priority order: notification cleaning (2), vault (3), music (4) and
     * lock password (5). The first to pass is cached and returned, and -1 is returned when none
     * passes.
     */
    public static synchronized int pickGuideType(Context context) {
        if (guideState > 0) {
            return guideState;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The notification-cleaning card needs API 21 or later and a cleared key_is_nc_mg_o
            // flag.
            if (!CleanPrefs.getCleanFlag(context, "key_is_nc_mg_o", false)) {
                int showCount = ChargingPrefs.getInt(context, "sp_key_no_c_g_c_3", 0);
                long lastShowTime = ChargingPrefs.getLong(context, "sp_key_no_c_g_ti", 0);

                boolean showOnce = showCount < ChargingCardConfig.getInstance(context).getNotifyCleanCardMaxShowTimes();
                boolean showSpan = Math.abs(System.currentTimeMillis() - lastShowTime) > ChargingCardConfig.getInstance(context).getNotifyCleanCardShowInterval() * (60 * 60 * 1000L);
                boolean guide = showOnce && showSpan;

                if (guide) {
                    // Without usage access the card is chosen directly; with access it is chosen
                    // only once a scan has recorded a matching recently used app.
                    if (!UsageAccessHelper.hasUsageAccess(context)) {
                        guideState = 2;
                        return guideState;
                    }
                    if (ChargingPrefs.getBoolean(context, "key_is_us_nc_rc_ap", false)) {
                        guideState = 2;
                        return guideState;
                    }

                    long lastCheckTime = ChargingPrefs.getLong(context, "key_is_us_nc_rc_ap_l_c_t", 0);
                    // Scans run at most once per 10 minutes. The timestamp is stored before the
                    // task starts, so calls in the meantime do not start another, and this call
                    // goes on to the next candidate.
                    if (Math.abs(System.currentTimeMillis() - lastCheckTime) > 10 * 60 * 1000L) {
                        ChargingPrefs.putLong(context, "key_is_us_nc_rc_ap_l_c_t", System.currentTimeMillis());
                        Task.callInBackground(new Callable<Object>() {
                            @Override
                            public Object call() throws Exception {
                                recordUsedNotifyApps(context);
                                return null;
                            }
                        });
                    }
                }
            }
        }

        // The vault card is considered only while no vault is set.
        if (!LockNavigator.isVaultSet(context)) {
            int showCount = ChargingPrefs.getInt(context, "sp_key_have_gu_a_L_3", 0);
            long lastShowTime = ChargingPrefs.getLong(context, "sp_key_have_gu_a_L", 0);

            boolean showOnce = showCount < ChargingCardConfig.getInstance(context).getAppLockCardMaxShowTimes();
            boolean showSpan = Math.abs(System.currentTimeMillis() - lastShowTime) > ChargingCardConfig.getInstance(context).getAppLockCardShowInterval() * (60 * 60 * 1000L);
            boolean guide = showOnce && showSpan;

            if (guide) {
                boolean showSpecialGuide = ChargingPrefs.getBoolean(context, "key_is_st_cm_f_l", false);
                int afterGuideUsed = ChargingPrefs.getInt(context, "key_al_g_sh_af_ca_c", 0);
                // The special-guide flag picks the card before any usage checks while fewer than
                // 10 uses are counted, for example 9.
                if (showSpecialGuide && afterGuideUsed < 10) {
                    guideState = 3;
                    return guideState;
                }
                if (!UsageAccessHelper.hasUsageAccess(context)) {
                    guideState = 3;
                    return guideState;
                }
                if (ChargingPrefs.getBoolean(context, "key_is_al_nc_rc_ap", false)) {
                    guideState = 3;
                    return guideState;
                }

                long lastCheckTime = ChargingPrefs.getLong(context, "key_is_us_al_rc_ap_l_c_t", 0);
                if (Math.abs(System.currentTimeMillis() - lastCheckTime) > 10 * 60 * 1000L) {
                    ChargingPrefs.putLong(context, "key_is_us_al_rc_ap_l_c_t", System.currentTimeMillis());
                    Task.callInBackground(new Callable<Object>() {
                        @Override
                        public Object call() throws Exception {
                            recordUsedLockApps(context);
                            return null;
                        }
                    });
                }
            }
        }

        // The music card is considered only while NotifyHelper reports its service as not running.
        if (!NotifyHelper.isServiceRunning(context)) {
            int showCount = ChargingPrefs.getInt(context, "sp_key_music_c_3", 0);
            long lastShowTime = ChargingPrefs.getLong(context, "sp_key_music_ti", 0);

            boolean showOnce = showCount < ChargingCardConfig.getInstance(context).getMusicCardMaxShowTimes();
            boolean showSpan = Math.abs(System.currentTimeMillis() - lastShowTime) > ChargingCardConfig.getInstance(context).getMusicCardShowInterval() * (60 * 60 * 1000L);
            boolean guide = showOnce && showSpan;

            if (guide) {
                //第一步：判断用户是否开启 usage access权限
                if (UsageAccessHelper.hasUsageAccess(context)) {
                    //第二步,判断用户是否用过音乐
                    boolean hasUsedMusicApps = ChargingPrefs.getBoolean(context, "key_is_us_kna_m_p", false);
                    if (hasUsedMusicApps) {
                        guideState = 4;
                        return guideState;
                    } else {
                        //3.异步去查询音乐类型，每间隔60分钟
                        long lastCheckTime = ChargingPrefs.getLong(context, "key_is_us_kna_m_p_l_c_t", 0);
                        // Music scans are throttled to once per 60 minutes, unlike the 10-minute
                        // throttle used for the other scans.
                        if (Math.abs(System.currentTimeMillis() - lastCheckTime) > 60 * 60 * 1000L) {
                            ChargingPrefs.putLong(context, "key_is_us_kna_m_p_l_c_t", System.currentTimeMillis());
                            Task.callInBackground(new Callable<Object>() {
                                @Override
                                public Object call() throws Exception {
                                    recordUsedMusicApps(context);
                                    return null;
                                }
                            });

                        }

                    }
                } else {
                    //判断时间是否超过60分钟，用来展示界面
                    long lastUnlockTime = ChargingPrefs.getLong(context, "key_ap_f_st_t", 0);
                    // A stored time of 0 means none was recorded, so no card is chosen; otherwise
                    // at least 60 minutes must have passed since it.
                    if (lastUnlockTime != 0 && Math.abs(System.currentTimeMillis() - lastUnlockTime) > 60 * 60 * 1000L) {
                        guideState = 4;
                        return guideState;
                    }

                }
            }
        }

        // The lock-password card is considered only while no lock is set, and it uses the same
        // stored time with a 30-minute threshold.
        if (!LockNavigator.isLockSet(context)) {
            int showCount = ChargingPrefs.getInt(context, "sp_key_lock_pass_th_ti", 0);
            long lastShowTime = ChargingPrefs.getLong(context, "sp_key_lock_pass_th_ti_day", 0);

            boolean showOnce = showCount < ChargingCardConfig.getInstance(context).getLockerPasswordCardMaxShowTimes();
            boolean showSpan = Math.abs(System.currentTimeMillis() - lastShowTime) > ChargingCardConfig.getInstance(context).getLockerPasswordCardShowInterval() * (60 * 60 * 1000L);
            boolean guide = showOnce && showSpan;
            if (guide) {
                long lastUnLockTime = ChargingPrefs.getLong(context, "key_ap_f_st_t", 0);
                if (lastUnLockTime != 0 && Math.abs(System.currentTimeMillis() - lastUnLockTime) > 30 * 60 * 1000L) {
                    guideState = 5;
                    return guideState;
                }
            }
        }
        return -1;
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private static void recordUsedNotifyApps(Context context) {
        final List<UsageStats> statsList = AppCatalog.getRecentUsageStats(context);
        final LinkedList<String> packageList = AppCatalog.getAllPackages(context);
        for (UsageStats us : statsList) {
            if (packageList.contains(us.getPackageName())) {
                ChargingPrefs.putBoolean(context, "key_is_us_nc_rc_ap", true);
                break;
            }
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private static void recordUsedLockApps(Context context) {
        final List<UsageStats> statsList = AppCatalog.getRecentUsageStats(context);
        final List<AppInfo> appList = AppListCache.getLockableApps(context);

        outer:
        for (UsageStats us : statsList) {
            for (AppInfo ai : appList) {
                if (ai.getPackageName() != null && ai.getPackageName().equals(us.getPackageName())) {
                    ChargingPrefs.putBoolean(context, "key_is_al_nc_rc_ap", true);
                    break outer;
                }
            }
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private static void recordUsedMusicApps(Context context) {
        final List<UsageStats> statsList = AppCatalog.getRecentUsageStats(context);
        List<String> musicPkgList = MusicNotificationFilter.getMusicPackages();
        for (UsageStats us : statsList) {
            if (musicPkgList.contains(us.getPackageName())) {
                ChargingPrefs.putBoolean(context, "key_is_us_kna_m_p", true);
                break;
            }
        }
    }
}
