/*
 * Pattern entry screen of the super lock window. initViews sets the lock type, runs the base
 * setup, sizes the top spacer and lifts the touch area, then wires the pattern listener and theme.
 * A drawn pattern is checked with PasswordHelper.checkSuperPattern. Success calls onUnlockSuccess.
 * Failure shakes the tip, marks the pattern wrong and queues hideRunnable to clear it 800 ms
 * later. Starting a new pattern or destroying the view removes that queued clear, and refreshTip
 * picks the prompt from fingerprint availability and the ban state.
 */
package com.taldario.lock.fview.lock;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taldario.common.animation.ViewAnimator;
import com.taldario.common.util.DensityUtils;
import com.taldario.common.util.NavigationBarUtil;
import com.taldario.lock.unlock.LockEventTracker;
import com.taldario.lock.unlock.LockNavigator;
import com.taldario.lock.unlock.PasswordHelper;
import com.taldario.lock.widget.LockMaterialLockView;
import com.taldario.locker.R;
import com.taldario.prefs.ChargingPrefs;
import com.taldario.util.LockerUtils;

import java.util.List;

/**
 * Pattern unlock View of the super lock window.
 */

public class PatternUnlockView extends ScreenLockBaseView {

    private LockMaterialLockView patternView;
    private RelativeLayout touchLayout;
    private TextView emergencyText;
    private TextView fingerBanText;

    public PatternUnlockView(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_superlock_pattern_unlock;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        cancelHideRunnable();
    }

    @Override
    protected void initViews() {
        // Assigned before super.initViews() so the value is already in place while the base setup
        // runs; 1 is also the code sent to the tracker on success.
        lockType = 1;
        super.initViews();

        patternView = (LockMaterialLockView) findViewById(R.id.m_pattern_view);
        touchLayout = (RelativeLayout) findViewById(R.id.m_relative_touch);
        emergencyText = (TextView) findViewById(R.id.text_pattern_emergency);
        fingerBanText = (TextView) findViewById(R.id.m_text_finger_ban);

        int nabH = NavigationBarUtil.getStatusBarHeight(getContext());
        // Styles 0 and 1 both give the top spacer the status bar height; any other style keeps the
        // height from the layout.
        if (LockerUtils.getLockViewStyle() == 0) {
            findViewById(R.id.view_top_space).getLayoutParams().height = nabH;
        } else if (LockerUtils.getLockViewStyle() == 1) {
            findViewById(R.id.view_top_space).getLayoutParams().height = nabH;
        }
        int navBarHeight = NavigationBarUtil.getNavigationBarHeight(getContext());
        if (navBarHeight != 0) {
            RelativeLayout.LayoutParams touchLayoutParams = (RelativeLayout.LayoutParams) touchLayout.getLayoutParams();
            // Raises the touch area by 60% of the navigation bar height, truncated toward zero: a
            // 100 px margin with a 48 px bar becomes (int)(100 - 28.8) = 71, and a small margin
            // can go negative.
            touchLayoutParams.bottomMargin = (int) (touchLayoutParams.bottomMargin - navBarHeight * 0.6f);
            touchLayout.setLayoutParams(touchLayoutParams);
        }

        loadFailedAttempts();
        patternView.setHideTrack(true);
        patternView.setTactileFeedbackEnabled(false);
        patternView.setOnPatternListener(new LockMaterialLockView.PatternListener() {
            @Override
            public void onPatternDetected(List<LockMaterialLockView.Cell> pattern, String pass) {
                if (PasswordHelper.checkSuperPattern(context, pass)) {
                    onUnlockSuccess();
                    LockEventTracker.trackUnlockMethod(1);
                } else {
                    ViewAnimator.shakeWithDuration(tipText, 600);
                    patternView.showWrongPattern();
                    onWrongPattern();
                    // The wrong pattern stays on screen until the queued clear runs 800 ms later.
                    postHideRunnable();
                }
            }

            @Override
            public void onPatternStart() {
                // Without this, a clear queued by the last failure would wipe the pattern now
                // being drawn.
                cancelHideRunnable();
            }
        });

        // Falls back to style 1 when the preference was never stored.
        int patternStyle = ChargingPrefs.getInt(getContext(), "sp_k_l_pa_style", 1);
        PasswordHelper.applyPatternTheme(getContext(), patternView, patternStyle);

        emergencyText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onLockDismissed();
            }
        });

        refreshTip();
    }

    @Override
    protected void refreshTip() {
        tipText.setTextColor(context.getResources().getColor(R.color.superlock_lock_desc_color));
        // With a usable fingerprint reader the prompt offers finger or pattern. If fingerprints
        // are banned, the ban hint is shown and only the pattern prompt remains.
        if (fingerprintHelper.isAvailable()) {
            if (LockNavigator.isBanned(context)) {
                showFingerBanHint();
                tipText.setText(R.string.superlock_input_pattern);
            } else {
                tipText.setText(R.string.pass_finger_or_pattern);
            }
        } else {
            tipText.setText(R.string.superlock_input_pattern);
        }
    }

    private void loadFailedAttempts() {
        // The emergency text must sit in a RelativeLayout, or the cast throws; it is centred in
        // its parent and shown in capitals.
        RelativeLayout.LayoutParams fl = (RelativeLayout.LayoutParams) emergencyText.getLayoutParams();
        fl.addRule(RelativeLayout.CENTER_IN_PARENT);
        emergencyText.setLayoutParams(fl);
        emergencyText.setAllCaps(true);
    }

    private void cancelHideRunnable() {
        // patternView stays null until initViews binds it, so an onDestroy before that skips the
        // removal.
        if (patternView != null) {
            patternView.removeCallbacks(hideRunnable);
        }
    }

    private void postHideRunnable() {
        // Removing first keeps at most one clear queued, so each new failure restarts the 800 ms
        // wait.
        cancelHideRunnable();
        if (patternView != null) {
            patternView.postDelayed(hideRunnable, 800L);
        }
    }

    /**
     * Posted and removed on patternView, so it runs on that view's UI thread; both helpers must
     * keep using the same view.
     */
    private final Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            if (patternView != null) {
                patternView.clearPattern();
            }
        }
    };

    private void showFingerBanHint() {
        if (fingerBanText != null) {
            fingerBanText.setVisibility(View.VISIBLE);
        }
        // Replaces all four margins of the tip, leaving only a 26 dp bottom margin to make room
        // for the ban text.
        RelativeLayout.LayoutParams lpa = (RelativeLayout.LayoutParams) tipText.getLayoutParams();
        lpa.setMargins(0, 0, 0, DensityUtils.dpToPx(getContext(), 26.0f));
        tipText.setLayoutParams(lpa);
    }
}
