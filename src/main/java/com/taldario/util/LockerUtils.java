package com.taldario.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.taldario.battery.fview.LockerMainView;
import com.taldario.locker.LockerLauncher;
import com.taldario.prefs.ChargingPrefs;

import java.lang.ref.WeakReference;

/**
 * The locker's show state. Show mode 1 runs the locker as LockerActivity (fragment pages), mode 0
 * as a window over the screen (view pages); every mode getter below reads that one value.
 */
public class LockerUtils {

    private static Context appContext;
    private static int mode = 1;
    private static boolean showing, paused, inCall, restoreAfterCall;
    private static boolean recentPending;
    private static WeakReference<Activity> current;
    private static View lockerView;

    public static void init(Context context) {
        prepare(context);
        mode = ChargingPrefs.getInt(appContext, "sp_k_l_s_m", 1);
    }

    public static void prepare(Context context) {
        if (appContext == null && context != null) {
            appContext = context.getApplicationContext();
        }
    }

    public static void prepareLocker(Context context) {
        prepare(context);
    }

    public static int getMode() {
        return mode;
    }

    public static int getLockMode() {
        return mode;
    }

    public static int getLockState() {
        return mode;
    }

    public static int getLockerMode() {
        return mode;
    }

    public static int getLockerState() {
        return mode;
    }

    public static int getLockerShowMode() {
        return mode;
    }

    public static int getState() {
        return mode;
    }

    public static void setMode(int newMode) {
        mode = newMode;
    }

    public static void setMode(Context context, int newMode) {
        prepare(context);
        mode = newMode;
        ChargingPrefs.putInt(appContext, "sp_k_l_s_m", newMode);
    }

    /** The lock-screen style the user picked (0 date, 1 date and weather), as ScreenStyleSettings keeps it. */
    public static int getStyle() {
        return appContext == null ? 0 : ChargingPrefs.getInt(appContext, "sp_k_screen_style", 0);
    }

    public static int getLockStyle() {
        return getStyle();
    }

    public static int getLockViewStyle() {
        return getStyle();
    }

    public static int getGuideMode() {
        return mode;
    }

    public static boolean isGuideEnabled() {
        return appContext != null && ChargingPrefs.getBoolean(appContext, "sp_key_l_g_e", true);
    }

    public static boolean isEnabled() {
        return appContext != null && ChargingPrefs.getBoolean(appContext, "sp_key_l_e", true);
    }

    public static boolean isLockEnabled() {
        return isEnabled();
    }

    public static boolean isRecentEnabled() {
        return appContext != null && ChargingPrefs.getBoolean(appContext, "sp_key_l_r_e", true);
    }

    public static boolean hasOverlayPermission(Context context) {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(context);
    }

    public static boolean isLockerShowing() {
        return showing || (current != null && current.get() != null && !current.get().isFinishing());
    }

    public static void setLockerShowing(boolean show) {
        showing = show;
        if (!show) {
            hideLocker();
        }
    }

    public static boolean isLockerAttached() {
        return lockerView != null && lockerView.getParent() != null;
    }

    /** Suppressed while a call is on. */
    public static boolean isLockSuppressed() {
        return inCall;
    }

    public static boolean isLockerSuppressed() {
        return inCall;
    }

    public static void setInCall(boolean call) {
        inCall = call;
    }

    public static void recordLockerState() {
        restoreAfterCall = true;
    }

    public static boolean shouldRestoreLocker() {
        boolean restore = restoreAfterCall;
        restoreAfterCall = false;
        return restore;
    }

    public static int getPhoneCallState() {
        return inCall ? 1 : 0;
    }

    public static void clearPhoneCallState() {
        inCall = false;
    }

    public static boolean isPaused() {
        return paused;
    }

    public static void setRecentPending(boolean pending) {
        recentPending = pending;
    }

    public static boolean isRecentHandled() {
        return !recentPending;
    }

    public static void setAlarmPending(boolean pending) {
        if (pending) {
            hideLocker();
        }
    }

    public static boolean shouldReport() {
        return isLockerShowing();
    }

    public static Activity getCurrent() {
        return current == null ? null : current.get();
    }

    public static void setCurrent(Activity activity) {
        current = activity == null ? null : new WeakReference<>(activity);
    }

    public static void clear() {
        current = null;
    }

    /** Starts the locker in the current mode. */
    public static void showLocker(Context context, int from) {
        prepare(context);
        if (mode == 1) {
            LockerLauncher.launchLocker(context, from);
            return;
        }
        if (isLockerAttached() || !hasOverlayPermission(context)) {
            return;
        }
        try {
            lockerView = new LockerMainView(appContext, from);
            WindowManager.LayoutParams lp = new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT,
                    Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                            ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                            : WindowManager.LayoutParams.TYPE_PHONE,
                    WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                            | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN,
                    PixelFormat.TRANSLUCENT);
            ((WindowManager) appContext.getSystemService(Context.WINDOW_SERVICE)).addView(lockerView, lp);
            showing = true;
            paused = false;
        } catch (Exception e) {
            lockerView = null;
        }
    }

    /** The window could not be added: run the locker as an activity from now on. */
    public static void showLockerFallback(Context context) {
        if (!isLockerAttached()) {
            setMode(context, 1);
            showLocker(context, 2);
        }
    }

    public static void openLocker(Context context, int from) {
        showLocker(context, from);
    }

    public static void startLocker(Context context) {
        showLocker(context, 1);
    }

    public static void restartLocker(Context context, int from) {
        hideLocker();
        showLocker(context, from);
    }

    public static void apply(Context context) {
        restartLocker(context, 2);
    }

    public static void hideLocker() {
        if (isLockerAttached()) {
            try {
                ((WindowManager) appContext.getSystemService(Context.WINDOW_SERVICE)).removeView(lockerView);
            } catch (Exception ignore) {
            }
        }
        lockerView = null;
        showing = false;
    }

    public static void dismissLocker() {
        hideLocker();
        Activity activity = getCurrent();
        if (activity != null) {
            activity.finish();
        }
        clear();
    }

    public static void dismissLock() {
        dismissLocker();
    }

    public static void dismissLock(Context context) {
        dismissLocker();
    }

    public static void dismissLockNow() {
        dismissLocker();
    }

    /** Leaves the locker up until the opened screen is shown over it, then drops it. */
    public static void dismissLockLater() {
        paused = true;
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                paused = false;
                dismissLocker();
            }
        }, 500L);
    }

    public static void requestUnlock() {
        dismissLockLater();
    }

    public static void finishUnlock() {
        dismissLocker();
    }

    public static void playUnlockSound() {
        try {
            final ToneGenerator tone = new ToneGenerator(AudioManager.STREAM_SYSTEM, 60);
            tone.startTone(ToneGenerator.TONE_PROP_ACK, 150);
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    tone.release();
                }
            }, 150L);
        } catch (Exception ignore) {
        }
    }

    /** Overlay guide: opens the overlay permission screen for this app. */
    public static void showGuide(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                    Uri.parse("package:" + context.getPackageName()));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                context.startActivity(intent);
            } catch (Exception ignore) {
            }
        }
        requestUnlock();
    }

    public static void notifySizeChanged(Context context) {
        if (isLockerAttached()) {
            lockerView.requestLayout();
        }
    }

    /** Pages of the locker pager are told when they come into or leave view. */
    public static void setViewActive(Object page, boolean active) {
        View view = page instanceof View ? (View) page
                : page instanceof Fragment ? ((Fragment) page).getView() : null;
        if (view != null) {
            view.setActivated(active);
        }
    }

    public static void releaseView(Object page) {
        if (page instanceof View && ((View) page).getParent() instanceof ViewGroup) {
            ((ViewGroup) ((View) page).getParent()).removeView((View) page);
        }
    }
}
