/*
 * Holds one action requested from the lock screen and defers it while a locker password exists.
 * Each request method either stores an Intent, a PendingIntent, or a numeric type with an optional
 * extra and posts bus event 332, or, with no password, runs the action at once. After an immediate
 * run, most of them finish the calling Activity in lock mode 1 or dismiss the locker in lock mode
 * 0. runPending later performs whatever was stored and then clears it. All state lives in one
 * eagerly created singleton, so a new request overwrites part of an earlier one.
 */
package com.taldario.lock.unlock;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.taldario.account.CreditCenterLauncher;
import com.taldario.prefs.ChargingPrefs;
import com.taldario.stats.EventReporter;
import com.taldario.battery.ScreenLockSettingActivity;
import com.taldario.battery.shuffle.LockerFlags;
import com.taldario.common.event.BusEvent;
import com.taldario.common.event.EventBus;
import com.taldario.locker.R;
import com.taldario.locker.launch.LockerLauncher;
import com.taldario.locker.launch.UsageAccessHelper;
import com.taldario.throne.setup.ThroneReporter;
import com.taldario.util.LockerUtils;
import com.taldario.util.device.CameraLauncher;

import org.ellalor.credit.CreditSdk;
import org.ellalor.credit.game.GameCallback;
import org.ellalor.credit.util.CreditNavigator;
import org.ellalor.game.credit.SlotMachineActivity;
import org.solrirel.searchbrowser.launcher.SearchLauncher;

public class PendingUnlockAction {

    /**
     * -1 means no typed action is pending; reset and executePendingType both return it to -1.
     */
    private int pendingType = -1;
    private Intent intent;
    private PendingIntent pendingIntent;
    /**
     * Payload used by types 7 and 22 and set through requestActionWithExtra.
     */
    private Object extra;
    private static PendingUnlockAction instance = new PendingUnlockAction();

    private PendingUnlockAction() {
    }

    public static PendingUnlockAction getInstance() {
        return instance;
    }

    public void reset() {
        intent = null;
        pendingIntent = null;
        pendingType = -1;
        extra = null;
    }

    /**
     * Only one stored action runs: the intent first, then the pendingIntent, then the type. The
     * finally block clears everything even when the start throws, so a failed action is dropped
     * rather than kept.
     */
    public void runPending(Context context) {
        try {
            if (intent != null) {
                context.startActivity(intent);
            } else if (pendingIntent != null) {
                pendingIntent.send();
            } else if (pendingType != -1) {
                executePendingType(context);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            reset();
        }
    }

    private void executePendingType(Context context) {
        // Unknown types and type 14 perform nothing, but they are still cleared at the end.
        if (pendingType == 3) {
            UsageAccessHelper.openUsageAccessSettings(context);
            EventReporter.recordEvent(1270);
            com.taldario.stats2.EventReporter.reportName("card_usage_status_open_success");
        } else if (pendingType == 9) {
            LockerLauncher.openAppLock(context);
            EventReporter.recordEvent(1358);
            com.taldario.stats2.EventReporter.reportName("card_app_lock_open_success");
        } else if (pendingType == 4) {
            LockerLauncher.handleMemoryBoost(context);
            EventReporter.recordEvent(1252);
            com.taldario.stats2.EventReporter.reportName("card_junk_file_open");
        } else if (pendingType == 5) {
            LockerLauncher.handleMemoryBoostCard(context);
            EventReporter.recordEvent(1250);
            com.taldario.stats2.EventReporter.reportName("card_memory_boost_open");
        } else if (pendingType == 6) {
            LockerLauncher.openSms(context);
        } else if (pendingType == 7) {
            // Type 7 is skipped when no extra was given.
            if (extra != null) {
                LockerLauncher.handlePushMessage(context, extra);
            }
        } else if (pendingType == 10) {
            CreditCenterLauncher.launchCreditCenter(context);
            EventReporter.recordEvent(1444);
            com.taldario.stats2.EventReporter.reportName("shuffle_to_point");
            if (LockerFlags.getInstance().isPending()) {
                EventReporter.recordEvent(1588);
            }
            if (LockerFlags.getInstance().isShown()) {
                EventReporter.recordEvent(1589);
            }
        } else if (pendingType == 11) {
            CreditCenterLauncher.launchCreditCenter(context);
            EventReporter.recordEvent(1447);
            com.taldario.stats2.EventReporter.reportName("shuffle_to_ad");

        } else if (pendingType == 12) {
            CreditCenterLauncher.launchCreditCenter(context);
            ChargingPrefs.putInt(context, "key_c_has_p_ad", 2);
            EventReporter.recordEvent(1497);
            com.taldario.stats2.EventReporter.reportName("card_point_ad_slide_open");
        } else if (pendingType == 13) {
            CreditNavigator.openProfile(context);
        } else if (pendingType == 14) {
            // type 14 has no action
        } else if (pendingType == 15) {
            // Types 15 to 23 start from CreditSdk.appContext instead of the context passed in.
            LockNavigator.openFacebookPage(CreditSdk.appContext);
        } else if (pendingType == 16) {
            LockerLauncher.openTwitterApp(CreditSdk.appContext);
        } else if (pendingType == 20) {
            SlotMachineActivity.play(CreditSdk.appContext);
            ThroneReporter.reportPointClick(5);
        } else if (pendingType == 21) {
            // Only an ad click is answered, with the no-reward-ad toast; play, buy, coin and share
            // callbacks do nothing.
            CreditNavigator.openH5Game(CreditSdk.appContext,
                    1, new GameCallback() {
                        @Override
                        public void onAdClick(int errorCode) {
                            Toast.makeText(CreditSdk.appContext, R.string.toast_no_reward_ad, Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onPlay() {

                        }

                        @Override
                        public void onBuy(int reward, int multiple) {

                        }

                        @Override
                        public void onCoinChanged(float progress) {

                        }

                        @Override
                        public void onShare(String downloadUrl) {

                        }
                    });
            ThroneReporter.reportPointClick(6);
        } else if (pendingType == 22) {
            if (extra != null) {
                // The extra is cast to String; a wrong type or a launch failure is caught, so the
                // method still reaches the reset below.
                try {
                    SearchLauncher.open(
                            CreditSdk.appContext, (String) extra, "");
                } catch (Exception e) {
                    //ignore
                }
            }
        } else if (pendingType == 23) {
            Intent intent = new Intent();
            intent.setClass(CreditSdk.appContext, ScreenLockSettingActivity.class);
            if (!(CreditSdk.appContext instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            CreditSdk.appContext.startActivity(intent);
        }
        // Clears the type and extra here as well, because requestActionType calls this method
        // directly without going through runPending's reset.
        pendingType = -1;
        extra = null;
    }

    /**
     * Returns false for a null intent or when starting throws, and true when the intent was stored
     * or started. The NEW_TASK flag is added to the caller's Intent object itself.
     */
    public boolean launchIntent(final Context context, Intent intent) {
        if (intent == null) {
            return false;
        }
        if (LockNavigator.isLockSet(context)) {
            this.intent = intent;
            if (!(context instanceof Activity)) {
                this.intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            EventBus.getDefault().post(new BusEvent(332));
        } else {
            try {
                if (!(context instanceof Activity)) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                context.startActivity(intent);
                // After an immediate start, lock mode 1 finishes the host activity and lock mode 0
                // dismisses the locker.
                if (LockerUtils.getLockMode() == 1) {
                    if (context instanceof Activity) {
                        ((Activity) context).finish();
                    }
                } else if (LockerUtils.getLockMode() == 0) {
                    LockerUtils.dismissLocker();
                }
            } catch (Exception e) {
                return false;
            }
        }

        return true;
    }

    /**
     * The extra is set before the type so that an immediate run inside requestActionType already
     * sees it.
     */
    public void requestActionWithExtra(Context context, int type, Object extra) {
        this.extra = extra;
        requestActionType(context, type);
    }

    /**
     * With a password the type is only stored; without one it runs now, and exceptions are printed
     * rather than thrown.
     */
    public void requestActionType(Context context, int type) {
        pendingType = type;
        if (LockNavigator.isLockSet(context)) {
            EventBus.getDefault().post(new BusEvent(332));
        } else {
            try {
                executePendingType(context);
                if (LockerUtils.getLockMode() == 1) {
                    if (context instanceof Activity) {
                        ((Activity) context).finish();
                    }
                } else if (LockerUtils.getLockMode() == 0) {
                    LockerUtils.dismissLocker();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Builds the Intent from an action string. Unlike launchIntent it returns no status, and in
     * lock mode 1 it does not finish the calling activity.
     */
    public void launchAction(Context context, String action) {
        if (LockNavigator.isLockSet(context)) {
            this.intent = new Intent(action);
            if (!(context instanceof Activity)) {
                this.intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            EventBus.getDefault().post(new BusEvent(332));
        } else {
            try {
                Intent intent = new Intent(action);
                if (!(context instanceof Activity)) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                context.startActivity(intent);
                if (LockerUtils.getLockMode() == 0) {
                    LockerUtils.dismissLocker();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The camera is launched whether or not a password is set. The calling activity is finished
     * only when no password is set, and the camera launch result is returned either way.
     */
    public boolean checkAndFinish(Context context) {
        boolean result = CameraLauncher.launchCamera(context);
        if (!LockNavigator.isLockSet(context) && context instanceof Activity) {
            ((Activity) context).finish();
        }
        return result;
    }

    /**
     * A null PendingIntent is ignored. Failures from send(), such as a cancelled PendingIntent,
     * are printed.
     */
    public void launchPendingIntent(Context context, PendingIntent pendingIntent) {
        if (pendingIntent == null) {
            return;
        }

        if (LockNavigator.isLockSet(context)) {
            this.pendingIntent = pendingIntent;
            EventBus.getDefault().post(new BusEvent(332));
        } else {
            try {
                pendingIntent.send();
                if (LockerUtils.getLockMode() == 1) {
                    if (context instanceof Activity) {
                        ((Activity) context).finish();
                    }
                } else if (LockerUtils.getLockMode() == 0) {
                    LockerUtils.dismissLocker();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
