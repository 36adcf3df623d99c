/*
 * PIN variant of the app lock screen. initViews sets lockType 2, turns off deletion, applies the
 * stored PIN style and checks each entered PIN against the stored app PIN. A match reports success
 * and turns input off. A miss is counted through onWrongPattern, shakes the pad, and clears it
 * after 800 ms on the shared handler. Hiding the view clears the input, and destroying it cancels
 * the pending reset.
 */
package com.taldario.lock.fview.lock;

import android.content.Context;
import android.widget.RelativeLayout;

import com.taldario.prefs.ChargingPrefs;
import com.taldario.stats.EventReporter;
import com.taldario.stats.LockerStatsLogger;
import com.taldario.lock.unlock.PasswordHelper;
import com.taldario.lock.widget.LockPinRelative;
import com.taldario.locker.R;

public class AppPinLockView extends AppLockBaseView {
    private LockPinRelative pinView;
    private RelativeLayout touchLayout;

    public AppPinLockView(Context context, String packageName) {
        super(context, packageName);
    }

    @Override
    protected void initViews() {
        lockType = 2;
        super.initViews();
        EventReporter.recordEvent(4017);
        com.taldario.stats2.EventReporter.reportEvent("app_lock_pin_show");
        pinView = (LockPinRelative) findViewById(R.id.m_password_relative);
        touchLayout = (RelativeLayout) findViewById(R.id.m_relative_touch);
        pinView.setDeleteEnabled(false);
        pinView.setOnPassInputListener(new LockPinRelative.PassInputListener() {
            @Override
            public void onPasswordEntered(String password) {
                // On a match the input is disabled rather than cleared, so no further digits are
                // taken after success.
                if (PasswordHelper.checkAppPin(context, password)) {
                    onUnlockSuccess();
                    LockerStatsLogger.logLockerUnlock(1, true);
                    pinView.setInputEnabled(false);
                } else {
                    // Shared with the pattern lock despite its name: it vibrates, counts the miss
                    // and may reveal the forgot-password link.
                    onWrongPattern();
                    LockerStatsLogger.logLockerUnlock(1, false);
                    pinView.playErrorShake();
                    schedulePinReset();
                }
            }

            @Override
            public void onLeftClick() {

            }

            @Override
            public void onRightClick() {

            }
        });
        // The default 0 makes applyPinStyle call setPinMode(true); 1 calls setPinMode(false);
        // other values leave the pad as laid out.
        int pinStyle = ChargingPrefs.getInt(getContext(), "sp_k_app_l_pin_style", 0);

        PasswordHelper.applyPinStyle(getContext(), pinView, pinStyle, false);
    }

    private void cancelPinReset() {
        handler.removeCallbacks(resetPinRunnable);
    }

    /**
     * Uses the base class handler rather than the pad view. Cancelling first keeps a single clear
     * pending, 800 ms after the latest miss.
     */
    private void schedulePinReset() {
        cancelPinReset();
        handler.postDelayed(resetPinRunnable, 800);
    }

    private final Runnable resetPinRunnable = new Runnable() {
        @Override
        public void run() {
            if (pinView != null) {
                pinView.clearInput();
            }
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        cancelPinReset();
    }

    /**
     * When the view is hidden, typed digits are cleared at once, on top of the base reset of the
     * pending action and pattern panel.
     */
    @Override
    public void setViewVisibleHint(boolean isVisibleToUser) {
        super.setViewVisibleHint(isVisibleToUser);
        if (!isVisibleToUser) {
            if (pinView != null) {
                pinView.clearInput();
            }
        }
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_applock_password_unlock;
    }
}
