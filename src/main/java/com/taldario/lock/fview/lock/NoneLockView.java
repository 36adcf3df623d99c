/*
 * Lock screen with no pattern or PIN. initViews skips the base setup and only starts fingerprint
 * listening and bus registration. A fingerprint match unlocks through
 * ScreenLockBaseView.onUnlockSuccess after 400 ms, without the disable-timer and ban checks. When
 * event 348 has set fingerprintRequested, the next match only restarts listening.
 */
package com.taldario.lock.fview.lock;

import android.content.Context;

import com.taldario.common.event.EventBus;
import com.taldario.lock.unlock.LockEventTracker;
import com.taldario.locker.R;

public class NoneLockView extends ScreenLockBaseView {

    public NoneLockView(Context context) {
        super(context);
    }

    @Override
    protected void initViews() {
        initFingerprint();
        checkFingerprint();

        EventBus.getDefault().register(NoneLockView.this, 0);
    }

    @Override
    public void onFingerprintSuccess() {
        if (fingerprintRequested) {
            fingerprintRequested = false;
            checkFingerprint();
        } else {
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    onUnlockSuccess();
                    LockEventTracker.trackUnlockMethod(2);
                }
            }, 400);
        }
    }

    @Override
    public void onFingerprintError(int messageId) {
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_superlock_none_unlock;
    }
}
