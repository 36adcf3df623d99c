/*
 * Routes lock-screen actions to the screens and apps they open: password setup and guide screens,
 * notification cards, dialer, boosters, browser pages, store pages and app lock. Most methods
 * build an Intent, add FLAG_ACTIVITY_NEW_TASK when the context is not an Activity, and start it.
 * Several then check LockerUtils.getLockState(). In state 0 they dismiss the lock, and in state 1
 * they finish the calling Activity. Actions that hand off to the PendingUnlockAction singleton
 * leave the start to it rather than starting directly. LockerStats supplies the checks that decide
 * which setup screen launchLocker opens.
 */
package com.taldario.locker.launch;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.taldario.applock.activity.AppLockMainActivity;
import com.taldario.applock.activity.RecommendAppActivity;
import com.taldario.battery.LockerSettingActivity;
import com.taldario.common.BrowserActivity;
import com.taldario.common.event.BusEvent;
import com.taldario.common.event.EventBus;
import com.taldario.config.ChargingGuideConfig;
import com.taldario.prefs.ChargingPrefs;
import com.taldario.stats.EventReporter;
import com.taldario.lock.activity.LockPassSettingsActivity;
import com.taldario.lock.activity.PassGuideActivity;
import com.taldario.lock.overlay.LockOverlay;
import com.taldario.lock.unlock.LockNavigator;
import com.taldario.lock.unlock.PendingUnlockAction;
import com.taldario.locker.R;
import com.taldario.locker.booster.BoosterHelper;
import com.taldario.notification.model.NotificationInfo;
import com.taldario.push.LockerPushMessageBean;
import com.taldario.push.PushStatsReporter;
import com.taldario.util.LockerUtils;
import com.taldario.util.ViewUtils;
import com.taldario.util.device.KeyguardHelper;
import com.zalrelin.manager.FeatureCallback;
import com.zalrelin.manager.FeatureManager;
import com.zalrelin.manager.api.FeatureConsent;

import java.util.ArrayList;

import org.interlaken.common.f.ab;

public class LockerLauncher {

    /**
     * Checks isLockCandidate before isPassSetupNeeded, so when both hold only the password
     * settings screen opens, in mode 0. When neither holds, nothing happens.
     * LockerStats.recordLockEvent tests the two in the same order.
     */
    public static void launchLocker(Context context) {
        if (LockerStats.isLockCandidate(context)) {
            openPassSettings(context, 0);
        } else if (LockerStats.isPassSetupNeeded(context)) {
            initLocker(context);
        }
    }

    /**
     * Opens the system lock screen settings, then shows LockOverlay. It dismisses the lock only
     * when the lock state is 0.
     */
    public static void initLocker(Context context) {
        KeyguardHelper.openLockScreenSettings(context);

        LockOverlay.show(context);

        if (LockerUtils.getLockState() == 0) {
            LockerUtils.dismissLock(context);
        }
    }

    /**
     * mode is passed on as extra_pass_mode and also sets the dismissal timing. With lock state 0,
     * mode 1 dismisses immediately and any other mode, such as the 0 from launchLocker, dismisses
     * later. With lock state 1 the calling Activity is finished instead, and a non-Activity
     * context is left alone.
     */
    public static void openPassSettings(Context context, int mode) {
        Intent intent = new Intent(context, LockPassSettingsActivity.class);
        boolean fromActivity = context instanceof Activity;
        // Android requires a new task when an activity is started from a context that is not an
        // Activity.
        if (!fromActivity) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        intent.putExtra("extra_pass_mode", mode);
        context.startActivity(intent);

        if (LockerUtils.getLockState() == 0) {
            if (mode == 1) {
                LockerUtils.dismissLockNow();
            } else {
                LockerUtils.dismissLockLater();
            }
        }
        else if (LockerUtils.getLockState() == 1
                && fromActivity) {
            ((Activity) context).finish();
        }
    }

    /**
     * Same flow as openPassSettings with mode fixed at 0, plus lockType as extra_lock_type. With
     * lock state 0 the dismissal is always the later one.
     */
    public static void openPassGuide(Context context, int lockType) {
        Intent intent = new Intent(context, PassGuideActivity.class);
        boolean fromActivity = context instanceof Activity;
        if (!fromActivity) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        intent.putExtra("extra_pass_mode", 0);
        intent.putExtra("extra_lock_type", lockType);
        context.startActivity(intent);

        if (LockerUtils.getLockState() == 0) {
            LockerUtils.dismissLockLater();
        }
        else if (LockerUtils.getLockState() == 1
                && fromActivity) {
            ((Activity) context).finish();
        }
    }

    public static void handleCardAction(Context context, NotificationInfo notice) {
        if (notice == null) {
            return;
        }

        // Priority 1 with an intent starts it directly, bypassing PendingUnlockAction. Every other
        // notice goes through PendingUnlockAction, and only the first present of launchIntent,
        // deleteIntent or actionUrl is used. A null notice, or one with none of these, does
        // nothing.
        if (notice.priority == 1
                && notice.launchIntent != null) {
            // Failures while starting or reporting are caught and printed. When startActivity
            // throws, the lock-state check and both reports are skipped.
            try {
                if (!(context instanceof Activity)) {
                    notice.launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                context.startActivity(notice.launchIntent);
                if (LockerUtils.getLockState() == 0) {
                    LockerUtils.dismissLock(context);
                }

                // Reported to both stats pipelines, and only after a successful start.
                EventReporter.report(context, 1254);
                com.taldario.stats2.EventReporter.reportName("card_miss_call_back");
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (notice.launchIntent != null) {
            PendingUnlockAction.getInstance().launchIntent(context, notice.launchIntent);
        } else if (notice.deleteIntent != null) {
            PendingUnlockAction.getInstance().launchPendingIntent(context, notice.deleteIntent);
        } else if (notice.actionUrl != null) {
            PendingUnlockAction.getInstance().launchAction(context, notice.actionUrl);
        }
    }

    /**
     * Tries the emergency dialer action first. If startActivity throws, for example because no
     * activity handles that action, it falls back to a dial screen with an empty tel: number.
     */
    public static void openDialer(Context context) {
        try {
            Intent intent = new Intent();
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            intent.setAction("com.android.phone.EmergencyDialer.DIAL");
            context.startActivity(intent);
        } catch (Exception e) {
            // Fall back to the regular dialer
            try {
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"));
                if (!(context instanceof Activity)) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                context.startActivity(intent);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        // Runs after either attempt, even when both failed, so with lock state 0 the lock is
        // always dismissed.
        if (LockerUtils.getLockState() == 0) {
            LockerUtils.dismissLockNow();
        }
    }

    /**
     * Unlike openLockerSettingsDefault, it adds no task flag and hands the intent to
     * PendingUnlockAction, which decides how it starts.
     */
    public static void openLockerSettings(Context context, int fromType) {
        Intent intent = new Intent(context, LockerSettingActivity.class);
        intent.putExtra("extra_from", fromType);
        PendingUnlockAction.getInstance().launchIntent(context, intent);
    }

    public static void dispatchLockAction(Context context, int action) {
        PendingUnlockAction.getInstance().requestActionType(context, action);
    }

    public static void dispatchLockEventWithData(Context context, int type, Object extra) {
        PendingUnlockAction.getInstance().requestActionWithExtra(context, type, extra);
    }

    /**
     * Only statuses 100 and 102 act; any other status from BoosterHelper does nothing.
     */
    public static void handleMemoryBoost(Context context) {
        int status = BoosterHelper.getBoosterVersionStatus(context);
        if (status == 100) {
            BoosterHelper.cleanRubbish(context);
        } else if (status == 102) {
            BoosterHelper.openBoosterPlayPage(context);
        }
    }

    /**
     * Branches on the same two statuses as handleMemoryBoost. For 100 it reports stats and enables
     * turbo mode instead of cleaning, and for 102 it reports stats before opening the booster
     * page.
     */
    public static void handleMemoryBoostCard(Context context) {
        int status = BoosterHelper.getBoosterVersionStatus(context);
        if (status == 100) {
            EventReporter.report(context,
                    1268);
            com.taldario.stats2.EventReporter.reportName("card_memory_boost_plus");
            BoosterHelper.setTurboMode(context, null, true);
        } else if (status == 102) {
            EventReporter.report(context,
                    1269);
            com.taldario.stats2.EventReporter.reportName("card_memory_boost_download");
            BoosterHelper.openBoosterPlayPage(context);
        }
    }

    /**
     * type picks the target. 1 opens BrowserActivity with title in extra_arg1 and url in
     * extra_arg2. 2 hands url to ab.b. 3 opens it through ViewUtils.openInPlayStore. Any other
     * type does nothing.
     */
    public static void openJumpUrl(Context context, String title, String url, int type) {
        if (1 == type) {
            Intent intent = new Intent(context, BrowserActivity.class);
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            intent.putExtra("extra_arg1", title);
            intent.putExtra("extra_arg2", url);
            context.startActivity(intent);
        } else if (2 == type) {
            ab.b(context, url);
        } else if (3 == type) {
            ViewUtils.openInPlayStore(context, url);
        }
    }

    /**
     * arg must be a LockerPushMessageBean or null; any other type throws ClassCastException at the
     * cast. The open is reported with the bean's jump_type even when openJumpUrl ignores that
     * type.
     */
    public static void handlePushMessage(Context context, Object arg) {
        LockerPushMessageBean bean = (LockerPushMessageBean) arg;
        if (bean != null) {
            openJumpUrl(context, bean.title, bean.jump_url, bean.jump_type);
            PushStatsReporter.reportOpen(bean.jump_type);
        }
    }

    public static void openAppLock(Context context) {
        // The activity starts only from onGranted; nothing happens when the feature is denied.
        FeatureManager.requestFeature(context, "gr_app_lock", new FeatureCallback() {
            @Override
            protected void onGranted(boolean fromCache, ArrayList<FeatureConsent> resultList) {
                Intent intent;
                boolean supportReSkipInstall = ChargingPrefs.getBoolean(
                        context, "key_re_app_skip", true);
                // RecommendAppActivity is shown only when no vault is set and key_re_app_skip is
                // true, which is its default. For example, with the vault unset and the flag
                // false, the user goes straight to AppLockMainActivity.
                if (!LockNavigator.isVaultSet(context) && supportReSkipInstall) {
                    intent = new Intent(context, RecommendAppActivity.class);
                } else {
                    intent = new Intent(context, AppLockMainActivity.class);
                }
                if (!(context instanceof Activity)) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                intent.putExtra("extra_pass_mode", 3);
                context.startActivity(intent);
            }

            @Override
            protected void onDenied(boolean fromCache, ArrayList<FeatureConsent> resultList) {

            }
        });
    }

    public static void openStorePage(Context context) {
        ViewUtils.openInPlayStore(context, "https://play.google.com/store/apps/details?id=com.weather.locker"
                + "&referrer=id%3D469010");
    }

    /**
     * Reuses BrowserActivity with the localized game center title and the URL read from
     * ChargingGuideConfig at call time.
     */
    public static void openGameCenter(Context context) {
        Intent intent = new Intent(context, BrowserActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra("extra_arg1", context.getString(R.string.game_center));

        ChargingGuideConfig config = ChargingGuideConfig.getInstance(context);
        intent.putExtra("extra_arg2", config.getGameCenterUrl());
        context.startActivity(intent);
    }

    /**
     * Starts the settings screen directly with extra_from 15, unlike openLockerSettings, which
     * defers to PendingUnlockAction.
     */
    public static void openLockerSettingsDefault(Context context) {
        Intent intent = new Intent(context, LockerSettingActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra("extra_from",
                15);
        context.startActivity(intent);
    }

    /**
     * Bus event 349 is posted before the launch, so subscribers see it even when the launch is
     * refused. A false result from PendingUnlockAction becomes a RuntimeException for the caller.
     */
    public static void dispatchIntent(Context context, Intent intent) {
        EventBus.getDefault().post(new BusEvent(349));
        if (!PendingUnlockAction.getInstance().launchIntent(context, intent)) {
            throw new RuntimeException("should handle in PowerModel");
        }
    }

    /** Opens the default messaging app. */
    public static void openSms(Context context) {
        // The selector intent lets the system resolve the default messaging app. The new-task flag
        // is added for every context type.
        Intent intent = Intent.makeMainSelectorActivity(Intent.ACTION_MAIN, Intent.CATEGORY_APP_MESSAGING);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /** url is the page to show, as a String or anything whose toString is the address. */
    public static void openDefaultBrowser(Context context, Object url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(String.valueOf(url)));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Goes through openDefaultBrowser, so the site opens in whatever app handles a view intent for
     * that address.
     */
    public static void openTwitterApp(Context context) {
        openDefaultBrowser(context, "https://twitter.com/");
    }
}
