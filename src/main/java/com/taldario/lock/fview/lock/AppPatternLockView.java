/*
 * Pattern variant of the app lock screen. initViews sets lockType 3 before the base setup, reports
 * the screen as shown, and checks each finished pattern against the stored app pattern. A miss
 * shakes the tip, shows the error state, counts the miss and clears the drawing 800 ms later.
 * Starting a new pattern or destroying the view withdraws that pending clear.
 */
package com.taldario.lock.fview.lock;

import android.content.Context;

import com.taldario.common.animation.ViewAnimator;
import com.taldario.prefs.ChargingPrefs;
import com.taldario.stats.EventReporter;
import com.taldario.stats.LockerStatsLogger;
import com.taldario.lock.unlock.PasswordHelper;
import com.taldario.lock.widget.LockMaterialLockView;
import com.taldario.locker.R;

import java.util.List;

public class AppPatternLockView extends AppLockBaseView {

    private LockMaterialLockView patternView;

    public AppPatternLockView(Context context, String packageName) {
        super(context, packageName);
    }

    @Override
    protected void initViews() {
        // Assigned before super.initViews() so anything in the base setup that reads lockType sees
        // 3.
        lockType = 3;
        super.initViews();
        EventReporter.recordEvent(4016);
        com.taldario.stats2.EventReporter.reportEvent("app_lock_pattern_show");

        patternView = (LockMaterialLockView) findViewById(R.id.m_pattern_view);
        patternView.setHideTrack(true);
        patternView.setTactileFeedbackEnabled(false);
        patternView.setOnPatternListener(new LockMaterialLockView.PatternListener() {
            @Override
            public void onPatternDetected(List<LockMaterialLockView.Cell> pattern, String simplePattern) {
                // simplePattern is the string form that PasswordHelper hashes and compares with
                // the stored app pattern.
                if (PasswordHelper.checkAppPattern(context, simplePattern)) {
                    onUnlockSuccess();
                    LockerStatsLogger.logLockerUnlock(2, true);
                } else {
                    ViewAnimator.shakeWithDuration(tipText, 600);
                    patternView.showErrorState();
                    onWrongPattern();
                    LockerStatsLogger.logLockerUnlock(2, false);
                    // Scheduled last, so the error state stays visible for 800 ms before the
                    // pattern is cleared.
                    schedulePatternReset();
                }
            }

            @Override
            public void onPatternStart() {
                cancelPatternReset();
            }
        });

        // The style defaults to 1, which applyPatternTheme maps to a shuffled colour set; 0
        // selects the default theme.
        int patternStyle = ChargingPrefs.getInt(getContext(), "sp_k_app_l_pa_style", 1);
        PasswordHelper.applyPatternTheme(getContext(), patternView, patternStyle);
    }

    private void cancelPatternReset() {
        if (patternView != null) {
            patternView.removeCallbacks(resetPatternRunnable);
        }
    }

    /**
     * Cancels first, so repeated misses leave at most one clear pending, timed from the latest
     * miss.
     */
    private void schedulePatternReset() {
        cancelPatternReset();
        if (patternView != null) {
            patternView.postDelayed(resetPatternRunnable, 800);
        }
    }

    /**
     * Posted on patternView so that removeCallbacks on the same view can withdraw it.
     */
    private final Runnable resetPatternRunnable = new Runnable() {
        @Override
        public void run() {
            if (patternView != null) {
                patternView.clearPattern();
            }
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        cancelPatternReset();
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_applock_pattern_unlock;
    }

}
