/*
 * Common base for the lock screens. initViews binds the tip, the pattern container and the
 * forgot-password views, starts fingerprint listening and registers for bus events; onDestroy
 * cancels the fingerprint helper and unregisters. Subclasses report misses through onWrongPattern
 * and successes through onUnlockSuccess. A fingerprint match reaches onUnlockSuccess through
 * onUnlockRequested after 400 ms. The pattern container and the forgot-password panel are swapped
 * by the forgot link, the back key, the panel's cancel, and the view being hidden.
 */
package com.taldario.lock.fview.lock;

import android.content.Context;
import android.os.Handler;
import android.os.Vibrator;
import android.support.annotation.Keep;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taldario.common.animation.ViewAnimator;
import com.taldario.common.event.BusEvent;
import com.taldario.common.event.EventBus;
import com.taldario.common.widget.BaseSuperView;
import com.taldario.lock.unlock.AccountSessionHelper;
import com.taldario.lock.unlock.LockEventTracker;
import com.taldario.lock.unlock.PendingUnlockAction;
import com.taldario.lock.widget.LockForgotPassRelative;
import com.taldario.locker.R;
import com.taldario.locker.launch.LockerLauncher;
import com.taldario.util.device.KeyguardHelper;
import com.fingerprint.core.FingerprintCallback;
import com.fingerprint.core.FingerprintHelper;

public class LockBaseView extends BaseSuperView implements View.OnClickListener, FingerprintCallback {

    /**
     * Tip line above the input; subclasses shake it and put the app label or warnings on it.
     */
    public TextView tipText;
    private View patternContainer;
    protected LockForgotPassRelative forgotPassView;
    private LinearLayout forgotPasswordView;
    
    /**
     * Created with no looper argument, so it runs on the thread that constructs the view;
     * subclasses post delayed resets and the mode-0 dismissal on it.
     */
    public Handler handler = new Handler();
    protected Vibrator vibrator;
    /**
     * Misses since the forgot-password link was last revealed; set back to 0 when it reaches 3.
     */
    protected int errorCount = 0;
    public FingerprintHelper fingerprintHelper;
    /**
     * Set by subclasses before initViews (2 for PIN, 3 for pattern in the subclasses here) and
     * passed to event tracking.
     */
    public int lockType;

    public LockBaseView(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutResID() {
        return 0;
    }

    @Override
    protected void initViews() {
        forgotPasswordView = (LinearLayout) findViewById(R.id.forgot_password);
        tipText = (TextView) findViewById(R.id.m_text_tip);
        patternContainer = findViewById(R.id.relative_pass_pattern);
        forgotPassView = (LockForgotPassRelative) findViewById(R.id.forgot_relative);
        forgotPasswordView.setOnClickListener(this);
        forgotPassView.setOnForgotPassListener(new LockForgotPassRelative.OnForgotPassListener() {

            @Override
            public void onVerified() {
                LockerLauncher.openPassSettings(context, 1);
            }

            @Override
            public void onCancel() {
                setPatternVisible(true);
            }
        });
        // getSystemService may return null, which is why every vibrate call checks the field
        // first.
        vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        initFingerprint();
        // Authentication starts only when the helper reports fingerprint as available.
        checkFingerprint();
        // The link starts hidden and appears only after three misses.
        setForgotPassVisible(false);
        
        // Paired with the unregister in onDestroy.
        EventBus.getDefault().register(LockBaseView.this, 0);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (fingerprintHelper != null) {
            fingerprintHelper.cancel();
        }
        
        EventBus.getDefault().unregister(LockBaseView.this);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Back restores the pattern panel on every back key event, whatever its action, and the
        // event is still passed to the superclass.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            setPatternVisible(true);
        }
        return super.dispatchKeyEvent(event);
    }
    
    /**
     * Receives bus events on the main thread.
     */
    @Keep
    public void onEventMainThread(BusEvent event) {
        switch (event.type) {
            case 335:
                // For event 335, a usable fingerprint on a device with a pattern keyguard counts
                // as a fingerprint success. Listening is restarted in either case.
                if (fingerprintHelper.isAvailable() && KeyguardHelper.isPatternLock(context)) {
                    onFingerprintSuccess();
                }
                checkFingerprint();
                break;
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.forgot_password) {
            onForgotPasswordClicked();
            LockEventTracker.trackForgotPassword(getContext(), lockType);
        }
    }

    private void onForgotPasswordClicked() {
        setPatternVisible(false);
    }

    protected void setForgotPassVisible(boolean visibility) {
        // The link is shown only when an account is logged in. Otherwise even a request to show it
        // makes it INVISIBLE, which keeps its space.
        if (visibility && AccountSessionHelper.getInstance(context).isLoggedIn()) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) forgotPasswordView
                    .getLayoutParams();
            forgotPasswordView.setLayoutParams(params);
            ViewAnimator.fadeIn(forgotPasswordView);
        } else {
            forgotPasswordView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Vibrates 300 ms on each miss. On every third miss it also shows the link, posts event 344
     * and restarts the count: misses 1 and 2 only vibrate, miss 3 does all three. onWrongAttempt
     * then runs on every miss, so subclasses can keep their own totals.
     */
    protected void onWrongPattern() {
        if (this.vibrator != null) {
            this.vibrator.vibrate(300);
        }
        errorCount++;
        if (errorCount == 3) {
            setForgotPassVisible(true);
            EventBus.getDefault().post(new BusEvent(344));
            errorCount = 0;
        }
        onWrongAttempt();
    }

    /**
     * Entry point for the fingerprint path; subclasses add logging around it.
     */
    protected void onUnlockRequested() {
        onUnlockSuccess();
    }

    /**
     * Does nothing until both views are bound, and keeps the two panels mutually exclusive.
     */
    private void setPatternVisible(boolean visibility) {
        if (patternContainer != null && forgotPassView != null) {
            if (visibility) {
                patternContainer.setVisibility(View.VISIBLE);
                forgotPassView.setShown(false);
            } else {
                patternContainer.setVisibility(View.GONE);
                forgotPassView.setShown(true);
            }
        }
    }

    /**
     * When the view is hidden, any pending unlock action is dropped and the pattern panel is
     * restored, so the next showing starts in the input state.
     */
    @Override
    public void setViewVisibleHint(boolean isVisibleToUser) {
        super.setViewVisibleHint(isVisibleToUser);
        if (!isVisibleToUser) {
            PendingUnlockAction.getInstance().reset();
            setPatternVisible(true);
        }
    }

    protected void initFingerprint() {
        fingerprintHelper = new FingerprintHelper(context);
        fingerprintHelper.init();
    }

    protected void checkFingerprint() {
        if (fingerprintHelper.isAvailable()) {
            fingerprintHelper.authenticate(this);
        }
    }

    @Override
    public void onFingerprintSuccess() {
        // Delays the unlock 400 ms through postDelayed on this view.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                onUnlockRequested();
                LockEventTracker.trackUnlockMethod(2);
            }
        }, 400);
    }

    @Override
    public void onFingerprintError(int messageId) {
    }

    /**
     * Empty hooks: subclasses decide what unlocking and a failed attempt do.
     */
    protected void onUnlockSuccess() {
    }
    
    protected void onWrongAttempt() {
    }
    
}
