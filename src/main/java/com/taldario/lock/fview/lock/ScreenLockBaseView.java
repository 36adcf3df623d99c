/*
 * Base for device screen-lock views that adds lockout to LockBaseView. Wrong attempts are totalled
 * in a static counter seeded from DisableTimer. In mode 0, each attempt from the tenth on stores a
 * disable level, records its start and posts event 344 with that level's duration. While
 * DisableTimer.disabled or a ban is active, fingerprint matches only restart listening and errors
 * are dropped. A successful unlock dismisses according to the mode, clears the disable times and
 * the ban, and claims reward 1.
 */
package com.taldario.lock.fview.lock;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.Keep;

import com.taldario.common.event.BusEvent;
import com.taldario.common.event.EventBus;
import com.taldario.common.util.FingerprintUtil;
import com.taldario.lock.feedback.SystemInfo;
import com.taldario.lock.unlock.DisableTimer;
import com.taldario.lock.unlock.LockEventTracker;
import com.taldario.lock.unlock.LockNavigator;
import com.taldario.lock.unlock.PendingUnlockAction;
import com.taldario.locker.R;
import com.taldario.locker.launch.LockerLauncher;
import com.taldario.util.LockerUtils;
import com.taldario.util.RewardHelper;
import com.taldario.util.device.KeyguardHelper;

public class ScreenLockBaseView extends LockBaseView {

    protected boolean fingerprintRequested;
    /**
     * Static, so the total is shared by all instances and outlives any one view; initViews reloads
     * it from the stored disable level.
     */
    private static int failedAttempts;
    /**
     * Per-view countdown shown in the warning; it starts at 10 for each new view.
     */
    private int remainingTries = 10;

    public ScreenLockBaseView(Context context) {
        super(context);
    }

    @Override
    protected void initViews() {
        super.initViews();
        loadFailedAttempts();
    }

    @Override
    protected void onUnlockSuccess() {
        // Mode 0 counts the unlock, runs the pending action and dismisses the lock after 500
        // ms. Mode 1 requires the context to be an Activity; it finishes that Activity and then
        // runs the pending action.
        if (LockerUtils.getLockMode() == 0) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    SystemInfo.incrementUnlockCount(context);
                    PendingUnlockAction.getInstance().runPending(context);
                    LockerUtils.dismissLock();
                }
            }, 500);
        } else if (LockerUtils.getLockMode() == 1) {
            Activity activity = (Activity) getContext();
            if (activity != null) {
                activity.finish();
                PendingUnlockAction.getInstance().runPending(activity);
            }
        }
        // These steps run in both modes right away, before the delayed mode-0 work.
        DisableTimer.clearDisableTimes(context);
        LockNavigator.clearBan(context);
        RewardHelper.claimCreditReward(1);
    }

    @Override
    protected void onUnlockRequested() {
        super.onUnlockRequested();
        LockEventTracker.trackUnlockMethod(2);
    }

    @Override
    public void onFingerprintSuccess() {
        // A fingerprint match unlocks only when neither the disable timer nor the ban is active.
        // After event 348, the next match only re-arms listening.
        if (!DisableTimer.disabled) {
            if (!LockNavigator.isBanned(context)) {
                if (fingerprintRequested) {
                    fingerprintRequested = false;
                    checkFingerprint();
                } else {
                    super.onFingerprintSuccess();
                }
                return;
            }
        }

        // while unlocking is disabled, restart fingerprint listening instead
        if (fingerprintHelper != null) {
            fingerprintHelper.cancel();
        }

        // A new helper replaces the cancelled one before listening resumes.
        initFingerprint();
        checkFingerprint();
    }

    @Override
    public void onFingerprintError(int messageId) {
        // Errors are forwarded only while unlocking is allowed; the base handler does nothing with
        // them.
        if (!DisableTimer.disabled) {
            if (!LockNavigator.isBanned(context)) {
                super.onFingerprintError(messageId);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        handler.removeCallbacks(hideErrorRunnable);
    }

    /**
     * Opens the dialer and logs an emergency call with this view's lockType.
     */
    public void onLockDismissed() {
        LockerLauncher.openDialer(context);
        LockEventTracker.trackEmergencyCall(context, lockType);
    }

    private void loadFailedAttempts() {
        failedAttempts = DisableTimer.getDisableEndLevel(context);
    }

    @Override
    protected void onWrongAttempt() {
        // Example in mode 0 with a stored level of 8: the first miss makes 9, with no lockout. The
        // second makes 10, stores level 10 and posts its duration. Each later miss raises the
        // level again.
        failedAttempts++;
        if (LockerUtils.getLockMode() == 0) {
            if (failedAttempts >= 10) {
                long delay = DisableTimer.getDurationForLevel(failedAttempts);
                DisableTimer.setDisableLevel(context, failedAttempts);
                DisableTimer.recordDisableStart(context);
                EventBus.getDefault().post(new BusEvent(344, delay));
            }
        }

        // Up to 10 total misses, the per-view countdown drops. Once 5 or fewer tries are left, a
        // red warning with the count appears, and refreshTip restores the tip 3 s after the latest
        // miss. Above 10 misses, refreshTip runs at once instead.
        if (failedAttempts > 10) {
            refreshTip();
        } else {
            remainingTries--;
            if (remainingTries <= 5) {
                tipText.setTextColor(context.getResources().getColor(R.color.sl_red));
                String warnning = context.getResources().getString(R.string.password_pattern_error_more,
                        "" + remainingTries);
                tipText.setText(warnning);

                // Removing first keeps one restore pending, timed from the latest miss.
                handler.removeCallbacks(hideErrorRunnable);
                handler.postDelayed(hideErrorRunnable, 3000);
            }
        }
    }

    @Override
    @Keep
    public void onEventMainThread(BusEvent event) {
        super.onEventMainThread(event);

        switch (event.type) {
            case 348:
                // Arms a one-shot: if fingerprint can be used now, the next match restarts
                // listening instead of unlocking.
                fingerprintRequested = canUseFingerprint();
                break;
        }
    }

    protected boolean canUseFingerprint() {
        // True only with hardware support, a secure and currently locked keyguard, and a non-null
        // helper that reports itself available.
        return FingerprintUtil.isSupported() && KeyguardHelper.isKeyguardSecure(context)
                && KeyguardHelper.isKeyguardLocked(context) && fingerprintHelper != null
                && fingerprintHelper.isAvailable();
    }

    /**
     * Empty here; subclasses redraw the tip, including when the warning expires.
     */
    protected void refreshTip() {
    }

    private final Runnable hideErrorRunnable = new Runnable() {
        @Override
        public void run() {
            refreshTip();
        }
    };
}
