/*
 * Static entry points for the locker's password flows. PasswordHelper keeps lock types for the
 * locker and for the app lock, with 0 meaning none, 1 PIN and 2 pattern. From those types the
 * methods pick views, fragments and activities, route the user through LockConfirmPassActivity
 * when a password exists, store new passwords, and relaunch or close the locker through
 * LockerUtils and LockerLauncher according to the lock mode. The class also keeps a ban flag in
 * ChargingPrefs, shows rating popups and opens an external social page.
 */
package com.taldario.lock.unlock;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.taldario.applock.activity.AppLockMainActivity;
import com.taldario.applock.activity.RecommendAppActivity;
import com.taldario.applock.apps.AppLockChecker;
import com.taldario.prefs.ChargingPrefs;
import com.taldario.stats.EventReporter;
import com.taldario.battery.BatteryLockerManager;
import com.taldario.battery.PrivacyVaultActivity;
import com.taldario.common.event.BusEvent;
import com.taldario.common.event.EventBus;
import com.taldario.filelock.zphoto.activity.GalleryFolderActivity;
import com.taldario.filelock.zvideo.activity.SystemVideoFolderActivity;
import com.taldario.lock.activity.AppLockPassSettingsActivity;
import com.taldario.lock.activity.LockConfirmPassActivity;
import com.taldario.lock.activity.LockPassSettingsActivity;
import com.taldario.lock.fragment.LockFeedFragment;
import com.taldario.lock.fragment.LockInfoFragment;
import com.taldario.lock.fragment.LockPageFragment;
import com.taldario.lock.fview.lock.NoneLockView;
import com.taldario.lock.fview.lock.PatternUnlockView;
import com.taldario.lock.fview.lock.PinUnlockView;
import com.taldario.locker.LockerLauncher;
import com.taldario.popup.RateDialog;
import com.taldario.util.LockerUtils;

import org.interlaken.common.utils.PackageUtils;

public class LockNavigator {

    /**
     * Check whether the locker password is set.
     *
     * @return True if a locker password is set.
     */
    public static boolean isLockSet(Context context) {
        return PasswordHelper.getSuperLockType(context) != 0;
    }

    /**
     * Check whether an app lock password is set.
     *
     * @return True if an app lock password is set.
     */
    public static boolean isVaultSet(Context context) {
        return PasswordHelper.getAppLockType(context) !=
                0;
    }

    /**
     * Check whether the app lock is enabled with content.
     *
     * @return True if an app lock password is set and the app lock is switched on.
     */
    public static boolean isAppLockEnabled(Context context) {
        return isVaultSet(context) && AppLockChecker.isEnabled(context);
    }

    /**
     * Type 2 gets LockInfoFragment and type 1 gets LockFeedFragment; no password and any unknown
     * type both fall back to LockPageFragment.
     */
    public static Fragment createLockFragment(Context context) {
        if (!isLockSet(context)) {
            LockPageFragment lockPageFragment = new LockPageFragment();
            return lockPageFragment;
        }

        int pw = PasswordHelper.getSuperLockType(context);
        if (2 == pw) {
            LockInfoFragment lockInfoFragment = new LockInfoFragment();
            return lockInfoFragment;
        } else if (1 == pw) {
            LockFeedFragment lockFeedFragment = new LockFeedFragment();
            return lockFeedFragment;
        } else {
            LockPageFragment lockPageFragment = new LockPageFragment();
            return lockPageFragment;
        }
    }

    /**
     * Same type mapping as createLockFragment: 1 is PIN, 2 is pattern, anything else gets the
     * no-lock view.
     */
    public static FrameLayout createLockView(Context context) {
        if (!isLockSet(context)) {
            return new NoneLockView(context);
        }

        int pw = PasswordHelper.getSuperLockType(context);
        if (1 == pw) {
            return new PinUnlockView(context);
        } else if (2 == pw) {
            return new PatternUnlockView(context);
        } else {
            return new NoneLockView(context);
        }
    }

    /**
     * Stores the new password for the app lock (pass modes 2 to 5) or for the locker,
     * finishes the pending settings pages and the calling activity.
     */
    public static void finishPassSetup(Context context, String password, int passMode, int type) {
        // Pass modes 2 to 5 set the app lock password, and every other mode, including 0 and 1,
        // sets the locker password. The context must be an Activity, because it is cast and
        // finished at the end.
        if (passMode == 2
                || passMode == 3
                || passMode == 4
                || passMode == 5) {

            // Settings pages publish themselves through static instance fields. Finishing them
            // here closes the setup screens left under this one, and nulling the field keeps a
            // finished activity from being finished again later.
            if (AppLockPassSettingsActivity.instance != null) {
                AppLockPassSettingsActivity.instance.finish();
                AppLockPassSettingsActivity.instance = null;
            }

            if (RecommendAppActivity.instance != null) {
                RecommendAppActivity.instance.finish();
                RecommendAppActivity.instance = null;
            }

            // A type other than 1 or 2 stores no password but is still saved as the lock type
            // below.
            if (1 == type) {
                PasswordHelper.setAppPin(context, password);
            } else if (2 == type) {
                PasswordHelper.setAppPattern(context, password);
            }

            PasswordHelper.setAppLockType(context, type);

            // Mode 2 simply returns to the caller. Modes 3, 4 and 5 continue to the app lock list,
            // the photo folders or the video folders, each with its own event.
            if (passMode == 3) {
                context.startActivity(new Intent(context, AppLockMainActivity.class));
                EventReporter.recordEvent(1595);
            } else if (passMode == 4) {
                context.startActivity(new Intent(context, GalleryFolderActivity.class));
                EventReporter.recordEvent(1596);
            } else if (passMode ==
                    5) {
                context.startActivity(new Intent(context, SystemVideoFolderActivity.class));
                EventReporter.recordEvent(1597);
            }
        } else {
            if (LockPassSettingsActivity.instance != null) {
                LockPassSettingsActivity.instance.finish();
                LockPassSettingsActivity.instance = null;
            }

            if (1 == type) {
                PasswordHelper.setSuperPin(context, password);
            } else if (2 == type) {
                PasswordHelper.setSuperPattern(context, password);
            }

            PasswordHelper.setSuperLockType(context, type);
            // Mode 1 relaunches the locker through onUnlockFinished once the new password is
            // stored.
            if (passMode == 1) {
                LockNavigator.onUnlockFinished(context);
            }
        }

        ((Activity) context).finish();
    }

    /**
     * confirmWhat tells the confirmation screen which flow it belongs to: 1 comes from
     * openPassSettings, 2 from closeLocker and 3 from openPrivacyVault.
     */
    public static void openConfirmPass(Context context, int confirmWhat) {
        Intent intent = new Intent(context, LockConfirmPassActivity.class);
        // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK, otherwise
        // Android refuses the start.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra("extra_confirm_will", confirmWhat);
        context.startActivity(intent);
    }

    /**
     * Action 1 opens locker password settings in mode 0 without first confirming the current
     * password. Action 2 switches the locker off the same way closeLocker does when no password is
     * set. Action 3 opens the privacy vault directly, and other ids do nothing.
     */
    public static void handleSettingsOption(Context context, int actionId) {
        switch (actionId) {
            case 1: {
                Intent passwordIntent = new Intent(context, LockPassSettingsActivity.class);
                passwordIntent.putExtra("extra_pass_mode", 0);
                context.startActivity(passwordIntent);
                break;
            }
            case 2:
                EventReporter.report(context, 1098);
                com.taldario.stats2.EventReporter.reportName("disable_locker_close_locker");
                BatteryLockerManager.getInstance(context).setEnabled(context, false);
                break;
            case 3:
                context.startActivity(new Intent(context, PrivacyVaultActivity.class));
                break;
            default:
                break;
        }
    }

    public static void startPassActivity(Context context, int passMode, int lockType, Class activityClass) {
        Intent intent = new Intent(context, activityClass);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra("extra_pass_mode", passMode);
        intent.putExtra("extra_lock_type", lockType);
        context.startActivity(intent);
    }

    /**
     * With no locker password, settings open directly in mode 0; otherwise the user must first
     * confirm the current password (confirm code 1).
     */
    public static void openPassSettings(Context context) {
        int passwordType = PasswordHelper.getSuperLockType(context);
        if (passwordType == 0) {
            Intent passwordIntent = new Intent(context, LockPassSettingsActivity.class);
            passwordIntent.putExtra("extra_pass_mode",
                    0);
            context.startActivity(passwordIntent);
        } else {
            openConfirmPass(context, 1);
        }
    }

    /**
     * Follows the same pattern for the app lock password, using confirm code 3.
     */
    public static void openPrivacyVault(Context context) {
        int vaultPasswordType = PasswordHelper.getAppLockType(context);
        if (vaultPasswordType == 0) {
            context.startActivity(new Intent(context, PrivacyVaultActivity.class));
        } else {
            openConfirmPass(context, 3);
        }
    }

    /**
     * When called from an Activity, that activity is finished right after the start so the
     * settings page replaces it; other contexts only get NEW_TASK.
     */
    public static void openAppLockPassSettings(Context context) {
        Intent intent = new Intent(context, AppLockPassSettingsActivity.class);
        final boolean isActivityContext = context instanceof Activity;
        if (!isActivityContext) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        if (isActivityContext) {
            ((Activity) context).finish();
        }
    }

    /**
     * The ban state is a single boolean in ChargingPrefs that defaults to false; setBan and
     * clearBan are its writers in this class.
     */
    public static boolean isBanned(Context context) {
        return ChargingPrefs.getBoolean(
                context, "sp_key_f_ban", false);
    }

    public static void clearBan(Context context) {
        ChargingPrefs.putBoolean(context,
                "sp_key_f_ban", false);
    }

    public static void setBan(Context context) {
        ChargingPrefs.putBoolean(context,
                "sp_key_f_ban", true);
    }

    /**
     * The popup is built in every case but shown only when the parent exists and has a window
     * token, because a popup window cannot be attached without one.
     */
    public static void showPopup(Context context, View parent, int popupType) {
        RateDialog popUp = new RateDialog(context, popupType);
        if (null != parent && parent.getWindowToken() != null) {
            popUp.showAtLocation(parent, Gravity.CENTER, 0, 0);
        }
    }

    /**
     * With no password, the locker is switched off at once and its events are reported; with a
     * password, confirm code 2 asks for it first.
     */
    public static void closeLocker(Context context) {
        int passwordType = PasswordHelper.getSuperLockType(context);
        if (passwordType == 0) {
            EventReporter.report(context, 1098);
            com.taldario.stats2.EventReporter.reportName("disable_locker_close_locker");
            BatteryLockerManager.getInstance(context).setEnabled(context, false);
        } else {
            openConfirmPass(context, 2);
        }
    }

    /**
     * Only restartFrom 1 does anything. Lock mode 0 restarts the locker through LockerUtils and
     * mode 1 launches it through LockerLauncher, both with argument 2.
     */
    public static void restartLock(Context context, int restartFrom) {
        if (restartFrom == 1) {
            if (LockerUtils.getLockMode() == 0) {
                LockerUtils.restartLocker(context, 2);
            } else if (LockerUtils.getLockMode() == 1) {
                LockerLauncher.launchLocker(context, 2);
            }
        }
    }

    /**
     * Posts bus event 331 before the locker is relaunched. The mode switch matches restartLock but
     * runs without the restartFrom check.
     */
    public static void onUnlockFinished(Context context) {
        EventBus.getDefault().post(new BusEvent(331));
        if (LockerUtils.getLockMode() == 1) {
            LockerLauncher.launchLocker(context, 2);
        } else if (LockerUtils.getLockMode() == 0) {
            LockerUtils.restartLocker(context, 2);
        }
    }

    /**
     * Prefers the native app's page scheme when that package is installed and the web page
     * otherwise. If starting fails, it retries once: app versions from 3002850 up get the page
     * wrapped in a modal link, and older or missing apps get the plain web address. A second
     * failure is swallowed.
     */
    public static void openFacebookPage(Context context) {
        Uri uri = Uri.parse("https://www.facebook.com/Sample-Page-100000000000001");
        if (PackageUtils.isInstalled(context, "com.facebook.katana")) {
            uri = Uri.parse("fb://page/" + "100000000000001");
        }

        Intent facebookIntent = new Intent(Intent.ACTION_VIEW, uri);
        try {
            context.startActivity(facebookIntent);
        } catch (Exception e) {
            try {
                PackageInfo packageInfo = null;
                try {
                    // NameNotFoundException leaves packageInfo null, which sends the retry to the
                    // plain web address.
                    packageInfo = context.getPackageManager().getPackageInfo("com.facebook.katana", 0);
                } catch (PackageManager.NameNotFoundException e1) {
                }
                if (packageInfo != null && packageInfo.versionCode >= 3002850) {
                    uri = Uri.parse("fb://facewebmodal/f?href=" + "https://www.facebook.com/Sample-Page-100000000000001");
                } else {
                    uri = Uri.parse("https://www.facebook.com/Sample-Page-100000000000001");
                }
                Intent fbIntent = new Intent(Intent.ACTION_VIEW, uri);
                context.startActivity(fbIntent);
            } catch (Exception ex) {
            }
        }
    }
}
