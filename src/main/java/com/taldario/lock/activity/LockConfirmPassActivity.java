/*
 * Asks the user to re-enter the existing PIN or pattern before a settings action goes ahead. The
 * extra_confirm_will value decides whether app-lock or super-lock credentials and styles are used.
 * setupLockMode shows only the input for the stored lock type, and a match hands confirmWill to
 * LockNavigator.handleSettingsOption and closes the screen. Wrong input shakes and is cleared
 * after 800 ms: the PIN reset goes through the activity handler and the pattern reset through
 * patternView's own queue.
 */
package com.taldario.lock.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taldario.common.animation.ViewAnimator;
import com.taldario.common.util.NavigationBarUtil;
import com.taldario.lock.unlock.LockNavigator;
import com.taldario.lock.unlock.PasswordHelper;
import com.taldario.lock.widget.LockMaterialLockView;
import com.taldario.lock.widget.LockPinRelative;
import com.taldario.locker.R;
import com.taldario.prefs.ChargingPrefs;
import com.zalrelin.core.FantasyUtils;

import java.util.List;

public class LockConfirmPassActivity extends BasePassLockActivity {

    private RelativeLayout passRoot;
    private RelativeLayout patternRoot;

    private TextView passMessage;
    private LockPinRelative passInput;
    private TextView patternMessage;
    private LockMaterialLockView patternView;
    private Handler handler = new Handler();
    private boolean redirected;

    /**
     * Raw value of extra_confirm_will, kept so it can be passed on unchanged after a successful
     * match.
     */
    private int confirmWill;

    /**
     * Stored lock type read in setupLockMode: 1 shows the PIN input, 2 the pattern input.
     */
    private int lockType;
    /**
     * 1 means app-lock credentials and preferences are used; 0 means super-lock ones.
     */
    private int appLockMode;

    @Override
    protected void initViews() {
        // Calling super first sets up the wallpaper background and tracker registration before the
        // lock views are looked up.
        super.initViews();

        patternRoot = (RelativeLayout) findViewById(R.id.relative_pattern_root);
        passRoot = (RelativeLayout) findViewById(R.id.relative_pass_root);

        patternMessage = (TextView) findViewById(R.id.text_pattern_message);
        passMessage = (TextView) findViewById(R.id.text_pass_message);
        passInput = (LockPinRelative) findViewById(R.id.m_password_relative);
        patternView = (LockMaterialLockView) findViewById(R.id.m_pattern_view);

        adjustLayoutMargins();
    }

    private void adjustLayoutMargins() {
        int navBarHeight = NavigationBarUtil.getNavigationBarHeight(this);
        // Without a navigation bar, the layout margins are left as inflated.
        if(navBarHeight == 0) return;

        //图案解锁view
        final RelativeLayout.LayoutParams patternLayoutParams = (RelativeLayout.LayoutParams) patternRoot.getLayoutParams();
        float bottomMargin = patternLayoutParams.bottomMargin;
        //默认按60%的导航栏高度向上调整
        patternLayoutParams.bottomMargin = (int)(bottomMargin - navBarHeight * 0.6f);
        patternRoot.setLayoutParams(patternLayoutParams);
        //pin解锁view
        final RelativeLayout.LayoutParams passLayoutParams = (RelativeLayout.LayoutParams) passRoot.getLayoutParams();
        //默认按60%的导航栏高度向上调整
        passLayoutParams.bottomMargin = (int)(passLayoutParams.bottomMargin - navBarHeight * 0.6f);
        passRoot.setLayoutParams(passLayoutParams);
    }

    @Override
    protected void onInitialize(Bundle savedInstanceState) {
        confirmWill = getIntent().getIntExtra("extra_confirm_will", 0);
        // Only 3 selects the app-lock set; every other value, including the default 0, checks the
        // super lock.
        appLockMode = confirmWill == 3 ? 1 : 0;

        setupLockMode();
    }

    private void setupLockMode() {
        if (appLockMode == 1) {
            lockType = PasswordHelper.getAppLockType(getApplicationContext());
        } else {
            lockType = PasswordHelper.getSuperLockType(getApplicationContext());
        }

        // Types other than 1 or 2 leave both roots at their layout visibility.
        if (1 == lockType) {
            showLockViews(View.INVISIBLE, View.VISIBLE);
        } else if (2 == lockType) {
            showLockViews(View.VISIBLE, View.INVISIBLE);
        }

        // Both inputs are wired regardless of which one is shown.
        setupPatternInput();
        setupPinInput();

        updateHints();
    }

    private void setupPinInput() {
        passInput.setDeleteEnabled(false);
        passInput.setOnPassInputListener(new LockPinRelative.PassInputListener() {
            @Override
            public void onPasswordEntered(String password) {
                // The entered PIN is checked against the app-lock or super-lock store, the same
                // set that lockType was read from.
                boolean pinMatched = appLockMode == 1 ? PasswordHelper.checkAppPin(getApplicationContext(), password) : PasswordHelper.checkSuperPin(getApplicationContext(), password);
                if (pinMatched) {
                    onConfirmSuccess();
                } else {
                    passInput.playErrorShake();
                    schedulePinClear();
                }
            }
        });

        // The PIN style key depends on appLockMode and falls back to 0 when unset.
        int appPinStyle =  appLockMode == 1 ? ChargingPrefs.getInt(this, "sp_k_app_l_pin_style", 0) : ChargingPrefs.getInt(this, "sp_k_l_pin_style", 0);
        PasswordHelper.applyPinStyle(this, passInput, appPinStyle, false);
    }

    private void setupPatternInput() {
        patternView.setHideTrack(true);
        patternView.setTactileFeedbackEnabled(false);
        patternView.setOnPatternListener(new LockMaterialLockView.PatternListener() {
            @Override
            public void onPatternDetected(List<LockMaterialLockView.Cell> pattern, String simplePattern) {
                boolean patternMatched = appLockMode == 1 ? PasswordHelper.checkAppPattern(getApplicationContext(), simplePattern) : PasswordHelper.checkSuperPattern(getApplicationContext(), simplePattern);
                if (patternMatched) {
                    onConfirmSuccess();
                } else {
                    // The message shakes for 600 ms, and a full clear of the pattern view is
                    // queued for 800 ms later.
                    ViewAnimator.shakeWithDuration(patternMessage, 600);
                    patternView.resetPattern();
                    schedulePatternClear();
                }
            }

            @Override
            public void onPatternCleared() {
                // When the view reports it was cleared, the queued clear is no longer needed and
                // is removed.
                cancelPatternClear();
            }
        });


        // The pattern theme key also depends on appLockMode but falls back to 1 when unset.
        int appPaStyle = appLockMode == 1 ? ChargingPrefs.getInt(this, "sp_k_app_l_pa_style", 1) : ChargingPrefs.getInt(this, "sp_k_l_pa_style", 1);
        PasswordHelper.applyPatternTheme(this, patternView, appPaStyle);
    }

    private void showLockViews(int visibleOfHexAndPattern, int visibleOfClockAndPass) {
        patternRoot.setVisibility(visibleOfHexAndPattern);
        passRoot.setVisibility(visibleOfClockAndPass);

        // Both inputs are emptied whichever one is shown, so no earlier entry carries over.
        passInput.clearInput();
        patternView.clearPattern();
    }

    @Override
    public void onClick(View v) {

    }

    private final Runnable clearPinRunnable = new Runnable() {
        @Override
        public void run() {
            if (passInput != null) {
                passInput.clearInput();
            }
        }
    };

    private final Runnable clearPatternRunnable = new Runnable() {
        @Override
        public void run() {
            if (patternView != null) {
                patternView.clearPattern();
            }
        }
    };

    private void cancelPinClear() {
        handler.removeCallbacks(clearPinRunnable);
    }

    private void schedulePinClear() {
        // Cancelling first means repeated failures restart the 800 ms wait instead of queueing
        // several clears.
        cancelPinClear();
        handler.postDelayed(clearPinRunnable, 800);
    }

    private void cancelPatternClear() {
        // The pattern clear runs on patternView's message queue, so it is removed there rather
        // than through handler.
        if (patternView != null)
            patternView.removeCallbacks(clearPatternRunnable);
    }

    private void schedulePatternClear() {
        cancelPatternClear();
        if (patternView != null)
            patternView.postDelayed(clearPatternRunnable, 800);
    }

    @Override
    public void onStop() {
        super.onStop();

        // Only callbacks on handler, such as the PIN clear, are dropped when the screen stops; the
        // pattern clear lives on patternView.
        if (handler != null)
            handler.removeCallbacksAndMessages(null);
    }

    private void onConfirmSuccess() {
        // confirmWill goes through unchanged, so the caller's extra decides which action follows
        // the match.
        LockNavigator.handleSettingsOption(this, confirmWill);
        finish();
    }

    private void updateHints() {

        passMessage.setTextColor(getApplicationContext().getResources().getColor(R.color.superlock_lock_desc_color));
        patternMessage.setTextColor(getApplicationContext().getResources().getColor(R.color.superlock_lock_desc_color));

        if (appLockMode == 1) {
            // Hints are set only for lock types 1 and 2; other values keep the layout text, though
            // the color above is still applied.
            if (1 == lockType) {
                passMessage.setText(R.string.app_lock_confirm_pin_tip);
            } else if (2 == lockType) {
                patternMessage.setText(R.string.app_lock_confirm_pattern_tip);
            }
        } else {
            if (1 == lockType) {
                passMessage.setText(R.string.superlock_set_password_tip);
            } else if (2 == lockType) {
                patternMessage.setText(R.string.superlock_input_pattern);
            }
        }

    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_superlock_confirm;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // On a non-zero privacy status the base onCreate still runs in full, registering the
        // watchers and finding the views, before finish is called.
        if (FantasyUtils.getPrivacyStatus(this) != 0) {
            redirected = true;
            super.onCreate(savedInstanceState);
            super.finish();
            return;
        }
        super.onCreate(savedInstanceState);
    }
}
