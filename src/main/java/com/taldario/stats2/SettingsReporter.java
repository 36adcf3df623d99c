/*
 * Gathers usage timing and a snapshot of the app's settings for analytics. reportUsageInterval
 * measures how long ago an event started and how long since the previous report under the same
 * preference key. It then stores the current time under that key and sends the result through
 * EventReporter.reportBundle. fillSettings writes one value per setting, permission or feature
 * into a caller-supplied Bundle, and skips some keys depending on the platform version or service
 * state.
 */
package com.taldario.stats2;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;

import com.taldario.applock.activity.AppLockActivity;
import com.taldario.applock.activity.AppLockMainActivity;
import com.taldario.applock.activity.AppLockSettingActivity;
import com.taldario.battery.AboutActivity;
import com.taldario.battery.HomeActivity;
import com.taldario.battery.LockerSettingActivity;
import com.taldario.prefs.ChargingPrefs;
import com.taldario.filelock.anim.FileLockHelper;
import com.taldario.filelock.zphoto.activity.GalleryFolderActivity;
import com.taldario.filelock.zphoto.activity.PhotoVaultFolderActivity;
import com.taldario.filelock.zvideo.activity.SystemVideoFolderActivity;
import com.taldario.filelock.zvideo.activity.VaultVideoFolderActivity;
import com.taldario.lock.activity.AppLockPassSettingsActivity;
import com.taldario.lock.activity.LockPassSettingsActivity;
import com.taldario.lock.activity.SecurityIssueActivity;
import com.taldario.lock.unlock.LockNavigator;
import com.taldario.lock.unlock.PasswordHelper;
import com.taldario.lock.weather.other.WeatherPrefs;
import com.taldario.locker.launch.UsageAccessHelper;
import com.taldario.notification.activity.NotificationAppsActivity;
import com.taldario.notification.activity.NotificationSettingActivity;
import com.taldario.notification.activity.OpenNotificationManageActivity;
import com.taldario.notification.prefs.CleanPrefs;
import com.taldario.notification.manager.NotifyHelper;
import com.taldario.notification.service.NotificationAccessHelper;
import com.taldario.throne.util.ThroneUtils;
import com.taldario.util.BatteryNotifyUtils;
import com.taldario.util.LockerUtils;
import com.taldario.util.ViewUtils;
import com.wasp.sdk.push.WaspPushManager;

import java.util.ArrayList;
import java.util.List;

import org.ellalor.account.core.utils.AccountHelper;
import org.interlaken.common.f.ai;
import org.ellalor.account.ui.view.LoginActivity;
import org.ellalor.account.ui.view.ProfileCenterActivity;
import org.ellalor.credit.ui.CreditCenterActivity;
import org.ellalor.credit.ui.GoodsDetailActivity;
import org.ellalor.credit.ui.OrderDetailActivity;
import org.ellalor.credit.ui.OwnExchangedActivity;

public class SettingsReporter {
    /**
     * Exclusive upper bound on a reported duration in milliseconds. 7200000 ms is two hours, so a
     * duration that long or longer is omitted from the bundle; EventReporter.reportDuration uses
     * the same limit.
     */
    static final long MAX_DURATION_VALID = 7200000L;
    /**
     * Exclusive upper bound on a reported interval: 604800000 ms is seven days.
     */
    static final long MAX_INTERVAL_VALID = 604800000L;

    public static void reportUsageInterval(Context context, String eventName, String prefsKey,
                                           String source, long eventTime) {
        // A zero or negative start time leaves nothing to measure, so no event is sent and the
        // stored last-usage time is left untouched.
        if (eventTime <= 0) {
            return;
        }

        long now = System.currentTimeMillis();
        long duration = now - eventTime;
        long interval = 0;
        if (!TextUtils.isEmpty(prefsKey)) {
            long lastUsage = ChargingPrefs.getLong(context, prefsKey, 0L);
            // A stored 0 means there was no earlier report, so the interval stays 0 and is
            // omitted. Example: lastUsage 10000 and eventTime 3610000 give an interval of 3600000,
            // which is inside the seven-day limit and is sent.
            if (0 != lastUsage) {
                interval = eventTime - lastUsage;
            }
            // This write comes after the read above, so the previous value is used first. The
            // stored time is now, not eventTime, so the next interval runs from this report to the
            // start of the next event.
            ChargingPrefs.putLong(context, prefsKey, now);
        }

        Bundle bundle = new Bundle();
        bundle.putString("name_s", eventName);
        // Example: an eventTime 90000 ms before now gives a duration of 90000, which is kept. A
        // start three hours back gives 10800000, which is omitted while the event is still
        // reported. A future eventTime gives a negative duration, which is also omitted.
        if (duration > 0 && duration < MAX_DURATION_VALID) {
            bundle.putLong("duration_l", duration);
        }
        if (interval > 0 && interval < MAX_INTERVAL_VALID) {
            bundle.putLong("interval_l", interval);
        }
        bundle.putString("from_source_s", source);
        EventReporter.reportBundle(bundle);
    }

    /**
     * Builds a fresh mutable list on each call, so a caller may change it without affecting later
     * calls. It holds 22 activity classes in insertion order.
     */
    public static List<Class<? extends Activity>> getSettingActivities() {
        List<Class<? extends Activity>> settings = new ArrayList<>();
        settings.add(LockerSettingActivity.class);
        settings.add(NotificationSettingActivity.class);
        settings.add(NotificationAppsActivity.class);
        settings.add(LockPassSettingsActivity.class);
        settings.add(AppLockPassSettingsActivity.class);
        settings.add(AppLockSettingActivity.class);
        settings.add(AppLockMainActivity.class);
        settings.add(AppLockActivity.class);
        settings.add(AboutActivity.class);
        settings.add(LoginActivity.class);
        settings.add(ProfileCenterActivity.class);
        settings.add(CreditCenterActivity.class);
        settings.add(OwnExchangedActivity.class);
        settings.add(GoodsDetailActivity.class);
        settings.add(OrderDetailActivity.class);
        settings.add(OpenNotificationManageActivity.class);
        settings.add(PhotoVaultFolderActivity.class);
        settings.add(GalleryFolderActivity.class);
        settings.add(VaultVideoFolderActivity.class);
        settings.add(SystemVideoFolderActivity.class);
        settings.add(HomeActivity.class);
        settings.add(SecurityIssueActivity.class);

        return settings;
    }

    /**
     * extra must be non-null and is filled in place. Key suffixes give value types: _b for
     * boolean, _sa for a string list. Some keys are skipped on older platforms or while the
     * notification service is stopped, so a missing key does not mean false.
     */
    public static void fillSettings(Context context, Bundle extra) {
        // With no context nothing can be read, so the bundle is returned unchanged.
        if (null == context) {
            return;
        }

        //权限
        extra.putBoolean("android.permission.SYSTEM_ALERT_WINDOW_b",
                LockerUtils.hasOverlayPermission(context));
        // Below KitKat this key is not written at all, rather than being written as false.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            extra.putBoolean("android.permission.PACKAGE_USAGE_STATS_b",
                    UsageAccessHelper.hasUsageAccess(context));
        }

        extra.putBoolean("android.permission.BIND_NOTIFICATION_LISTENER_SERVICE_b",
                NotifyHelper.isServiceRunning(context));
        // The two show-mode flags are exclusive. Mode 0 sets only the window flag, mode 1 sets
        // only the activity flag, and any other mode leaves both false. The mode is read once per
        // flag.
        extra.putBoolean("settings_locker_window_b", (LockerUtils.getLockerShowMode() == 0));
        extra.putBoolean("settings_locker_activity_b", (LockerUtils.getLockerShowMode() == 1));
        extra.putBoolean("settings_usage_status_enable_b", UsageAccessHelper.isUsageAccessGranted(context));
        extra.putBoolean("settings_sys_notify_enable_b",
                NotificationAccessHelper.isEnabled(context));
        extra.putBoolean("settings_app_lock_enable_b",
                LockNavigator.isAppLockEnabled(context));
        extra.putBoolean("settings_has_locker_b", LockNavigator.isLockSet(context));
        extra.putBoolean("settings_has_app_lock_locker_b", LockNavigator.isVaultSet(context));
        extra.putBoolean("settings_install_cm_locker_b", ai.b(context, "com.cmcm.locker"));
        extra.putBoolean("settings_installed_booster_b", ai.b(context, "com.lanvavik.tools.booster"));

        //账户相关
        extra.putBoolean("settings_has_account_b", AccountHelper.isLoggedIn(context));

        //控制
        extra.putBoolean("settings_help_us_enable_b", ChargingPrefs.getBoolean(context, "key_h_u_s", false));
        extra.putBoolean("settings_lock_screen_sound_b", ChargingPrefs.getBoolean(context, "sp_key_un_l_s", false));
        extra.putBoolean("settings_lock_status_bar_b", ChargingPrefs.getBoolean(context, "sp_key_l_s_b", false));

        //信息栏
        if (NotifyHelper.isServiceRunning(context)) {
            extra.putBoolean("settings_notification_enable_b",
                    ChargingPrefs.getBoolean(context, "sp_key_n_o_mr", true));
        }
        // Below Lollipop this is false whatever the preference holds, and the && skips the
        // preference read there.
        extra.putBoolean("settings_clear_sys_notify_b", Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP
                    && ChargingPrefs.getBoolean(context, "sp_key_c_s_n", false));
        extra.putBoolean("settings_notify_privacy_enable_b",
                ChargingPrefs.getBoolean(context, "sp_key_n_rp", false));
        extra.putBoolean("settings_auto_light_b",
                ChargingPrefs.getBoolean(context, "sp_key_n_a_ls", true));

        //天气
        extra.putBoolean("settings_weather_warn_b",
                WeatherPrefs.getBoolean(context, "lw_sp_w_reminder", true));
        extra.putBoolean("settings_weather_daily_b",
                WeatherPrefs.getBoolean(context, "lw_sp_w_daily", true));

        //快捷方式
        extra.putBoolean("settings_short_app_b", ChargingPrefs.getBoolean(context, "key_quick_a_en", true));
        // When the system setting is missing, the manual-mode default makes this false. Only
        // automatic brightness mode yields true.
        extra.putBoolean("settings_shortcut_auto_light_b",
                (Settings.System.getInt(context.getContentResolver(),
                        Settings.System.SCREEN_BRIGHTNESS_MODE,
                        Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL) == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC));

        //密码
        int superLockType = PasswordHelper.getSuperLockType(context);
        // Types 0, 1 and 2 each set exactly one of these three flags. Any other value leaves all
        // three false.
        extra.putBoolean("settings_super_lock_none_b", (0 == superLockType));
        extra.putBoolean("settings_super_lock_pin_b", (1 == superLockType));
        extra.putBoolean("settings_super_lock_pattern_b", (2 == superLockType));

        int appLockType = PasswordHelper.getAppLockType(context);
        // App lock has no none flag, so type 0, like any value other than 1 or 2, shows up as both
        // flags false.
        extra.putBoolean("settings_app_lock_pin_b", (1 == appLockType));
        extra.putBoolean("settings_app_lock_pattern_b", (2 == appLockType));

        //文件锁
        extra.putBoolean("settings_file_lock_has_photo_b", FileLockHelper.hasPhoto(context));
        extra.putBoolean("settings_file_lock_has_video_b", FileLockHelper.hasVideo(context));
        extra.putBoolean("settings_file_lock_sd_has_photo_b", FileLockHelper.hasSdPhoto(context));
        extra.putBoolean("settings_file_lock_sd_has_video_b", FileLockHelper.hasSdVideo(context));

        //小电池
        extra.putBoolean("settings_battery_reminder_enable_b", BatteryNotifyUtils.isRemindSwitchOn(context));
        extra.putBoolean("settings_battery_full_notify_b", BatteryNotifyUtils.isFullChargeNotify(context));

        //滚珠
        extra.putStringArrayList("settings_throne_box_sa", ThroneUtils.getItemNames(context));

        //通知栏清理
        extra.putBoolean("settings_is_notification_clean_enable_b", CleanPrefs.getCleanFlag(context, "key_is_nc_mg_o", false));

        //通知栏快捷回复
        extra.putBoolean("settings_is_msg_reply_support_b", Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP);
        // The reply-support flag above is true from Lollipop on. Only there is this flag written,
        // and it is true when notification access is not enabled.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            extra.putBoolean("settings_msg_reply_support_not_open_notify_b",
                    !NotificationAccessHelper.isEnabled(context));
        }

        //重力壁纸
        extra.putBoolean("settings_gravity_wallpaper_b", (ChargingPrefs.getInt(context, "sp_k_wp_s_m", 1) == 2));

        // The gravity wallpaper flag above is true only when the stored mode is 2. An unset
        // preference reads as 1 and gives false.
        extra.putBoolean("settings_is_new_user_b", ViewUtils.isFreshInstall(context));

        // 账号
        extra.putBoolean("account_active_b", AccountHelper.isLoggedIn(context));
        // account_active_b above carries the same login state as settings_has_account_b, read
        // through a second call.
        extra.putBoolean("push_active_b", WaspPushManager.getInstance().isStarted());
    }
}
