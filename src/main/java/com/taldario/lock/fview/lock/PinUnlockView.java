/*
 * PIN entry screen of the super lock window, set up like the pattern screen but with lock type 0:
 * it sizes the top spacer, lifts the touch area above the navigation bar and wires the PIN
 * listener. A full PIN is checked with PasswordHelper.checkSuperPin. Success unlocks and disables
 * input. Failure shakes the PIN view and queues hideRunnable on this view to clear the entry 800
 * ms later. The queued clear is removed on destroy, and input is also cleared whenever the view
 * stops being visible.
 */
package com.taldario.lock.fview.lock;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import com.taldario.common.event.EventBus;
import com.taldario.common.event.BusEvent;
import com.taldario.common.util.DensityUtils;
import com.taldario.common.util.NavigationBarUtil;
import com.taldario.lock.unlock.LockEventTracker;
import com.taldario.lock.unlock.LockNavigator;
import com.taldario.lock.unlock.PasswordHelper;
import com.taldario.lock.widget.LockPinRelative;
import com.taldario.locker.R;
import com.taldario.prefs.ChargingPrefs;
import com.taldario.util.LockerUtils;

/**
 * Pin unlock View of the super lock window.
 */

public class PinUnlockView extends ScreenLockBaseView {

    private LockPinRelative pinView;
    private RelativeLayout touchLayout;

    public PinUnlockView(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_superlock_password_unlock;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels any clear still queued on this view when the view is destroyed.
        loadFailedAttempts();
    }

    @Override
    protected void initViews() {
        // Set before super.initViews() so the base setup already sees it; the tracker is sent the
        // same value on success.
        lockType = 0;
        super.initViews();

        pinView = (LockPinRelative) findViewById(R.id.m_password_relative);
        touchLayout = (RelativeLayout) findViewById(R.id.m_relative_touch);

        int nabH = NavigationBarUtil.getStatusBarHeight(getContext());
        if(LockerUtils.getLockViewStyle() == 0){
            findViewById(R.id.view_top_space).getLayoutParams().height = nabH;
        }
        if(LockerUtils.getLockViewStyle() == 1){
            findViewById(R.id.view_top_space).getLayoutParams().height = nabH;
        }
        int navBarHeight = NavigationBarUtil.getNavigationBarHeight(getContext());
        if (navBarHeight != 0) {
            RelativeLayout.LayoutParams touchLayoutParams = (RelativeLayout.LayoutParams) touchLayout.getLayoutParams();
            // Same lift as the pattern screen: 60% of the navigation bar height comes off the
            // bottom margin, so 100 px with a 48 px bar gives 71.
            touchLayoutParams.bottomMargin = (int) (touchLayoutParams.bottomMargin - navBarHeight * 0.6f);
            touchLayout.setLayoutParams(touchLayoutParams);
        }

        pinView.setDeleteEnabled(true);

        pinView.setOnPassInputListener(new LockPinRelative.PassInputListener() {
            @Override
            public void onPasswordEntered(String password) {
                if (PasswordHelper.checkSuperPin(context, password)) {
                    onUnlockSuccess();
                    LockEventTracker.trackUnlockMethod(0);
                    // Input is disabled only on success; after a failure it stays enabled for the
                    // next try.
                    pinView.setInputEnabled(false);
                } else {
                    onWrongPattern();
                    pinView.playErrorShake();
                    // Nothing here cancels this clear when typing resumes, so it runs 800 ms after
                    // each failure regardless.
                    postHideRunnable();
                }
            }

            @Override
            public void onLeftClick() {
                onLockDismissed();
            }

            @Override
            public void onRightClick() {
                // Posts bus event 316 carrying 1 on the default EventBus; what follows depends on
                // its subscribers.
                EventBus.getDefault().post(new BusEvent(316, Integer.valueOf(1)));
            }
        });

        // PIN style defaults to 0 when no preference is stored.
        int pinStyle = ChargingPrefs.getInt(getContext(), "sp_k_l_pin_style", 0);
        PasswordHelper.applyPinStyle(getContext(), pinView, pinStyle, false);

        refreshTip();
    }

    @Override
    protected void refreshTip() {
        tipText.setTextColor(context.getResources().getColor(R.color.superlock_lock_desc_color));
        // Same choice as the pattern screen, with the set-password tip as the PIN-only prompt.
        if (fingerprintHelper.isAvailable()) {
            if (LockNavigator.isBanned(context)) {
                showFingerBanHint();
                tipText.setText(R.string.superlock_set_password_tip);
            } else {
                tipText.setText(R.string.pass_finger_or_pin);
            }
        } else {
            tipText.setText(R.string.superlock_set_password_tip);
        }
    }

    /**
     * The clear is posted and removed on this view, so both calls must use that same view or the
     * removal finds nothing.
     */
    private void loadFailedAttempts() {
        removeCallbacks(hideRunnable);
    }

    /**
     * Any clear already queued is removed first, so only one is pending and the 800 ms wait
     * restarts.
     */
    private void postHideRunnable() {
        loadFailedAttempts();
        postDelayed(hideRunnable, 800L);
    }

    /**
     * Runs from this view's message queue and empties the PIN view's input.
     */
    private final Runnable hideRunnable =
            new Runnable() {
                @Override
                public void run() {
                    if (pinView != null) {
                        pinView.clearInput();
                    }
                }
            };

    @Override
    public void setViewVisibleHint(boolean isVisibleToUser) {
        super.setViewVisibleHint(isVisibleToUser);
        // Clears typed digits when the view stops being visible; becoming visible leaves input
        // untouched.
        if (!isVisibleToUser && pinView != null) {
            pinView.clearInput();
        }
    }

    private void showFingerBanHint() {
        // The ban text lives inside the PIN view here, and the tip keeps only a 12 dp bottom
        // margin.
        pinView.setTextFingerBanVisible(View.VISIBLE);
        RelativeLayout.LayoutParams lpa = (RelativeLayout.LayoutParams) tipText.getLayoutParams();
        lpa.setMargins(0, 0, 0, DensityUtils.dpToPx(getContext(), 12.0f));
        tipText.setLayoutParams(lpa);
    }

}
