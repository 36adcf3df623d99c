/*
 * Base lock-screen fragment that shows a tip chosen by mode, listens for a fingerprint while
 * resumed, and unlocks by finishing the host activity and notifying LockManager and LockUtils. A
 * forgot-password link, shown only when LockConfig enables it, opens a one-item menu that swaps
 * the input area for a forgot-password panel. Closing that panel, one event-bus id, or the
 * fragment becoming invisible swaps it back through setForgotMode. The shared FingerprintHelper is
 * activated in setupContent, listens from onResume until onPause, and is deactivated in
 * onDestroyView. Wrong-password feedback and its 800 ms reset run on the fragment's own handler.
 */
package com.taldario.lock.fragment;

import android.accounts.AccountManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Keep;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taldario.app.LockerApplication;
import com.taldario.fw.event.AnalyticsEvent;
import com.taldario.lock.fingerprint.FingerprintHelper;
import com.taldario.lock.utils.LockConfig;
import com.taldario.lock.utils.LockManager;
import com.taldario.lock.utils.LockUtils;
import com.taldario.lock.utils.ToastHelper;
import com.taldario.lock.utils.UnlockTracker;
import com.taldario.lock.widget.SuperForgotPassRelative;
import com.taldario.lock.widget.menu.ForgotPassMenu;
import com.taldario.lock.widget.menu.ForgotPassMenuItem;
import com.taldario.lock.widget.menu.MenuItemListener;
import com.taldario.locker.R;
import com.sellelia.lock.finger.AuthenticationCallback;
import com.sellelia.lock.finger.view.FingerPrintView;

import java.util.ArrayList;
import java.util.List;

public class SuperLockBaseFragment extends BaseLockFragment implements View.OnClickListener {


    View forgotPassView;

    ImageView forgotPassImage;

    public TextView tipText;


    private LinearLayout fingerprintLayout;

    private FingerPrintView fingerPrintView;

    private View patternLayout;

    private SuperForgotPassRelative forgotPassRelative;

    private AccountManager accountManager;
    private ForgotPassMenu forgotPassMenu;

    public Handler handler = new Handler();

    /**
     * Selects the tip text: 0 shows the password tip and any other value the pattern tip. The
     * value is also passed along when a forgot-link click is logged.
     */
    public int mode;
    private FingerprintHelper lockHelper;

    @Override
    protected int getLayoutResId() {
        return 0;
    }

    @Override
    protected void initViews() {
        forgotPassView = rootView.findViewById(R.id.forgot_password);
        forgotPassImage = (ImageView) rootView.findViewById(R.id.image_forgot_pass);
        tipText = (TextView) rootView.findViewById(R.id.m_text_tip);
        fingerprintLayout = (LinearLayout) rootView.findViewById(R.id.ll_fingerprint);
        fingerPrintView = (FingerPrintView) rootView.findViewById(R.id.superlock_swirl);
        patternLayout = rootView.findViewById(R.id.relatvie_pass_pattern);
        forgotPassRelative = (SuperForgotPassRelative) rootView.findViewById(R.id.forgot_relative);

        forgotPassView.setOnClickListener(this);
        forgotPassRelative.setOnForgotPassLinstener(new SuperForgotPassRelative.ForgotPassListener() {
            @Override
            public void onClosed() {
                // Closing the forgot panel returns to the input view.
                setForgotMode(true);
            }
        });
    }

    @Override
    protected void setupContent(Bundle savedInstanceState) {
        updateTip();
        lockHelper = FingerprintHelper.getInstance(LockerApplication.appContext);
        // setActive(true) here pairs with setActive(false) in onDestroyView.
        lockHelper.setActive(true);
        accountManager = AccountManager.get(context);

        // When LockConfig disables the feature, the forgot link is hidden with GONE, so it takes
        // no layout space.
        forgotPassView.setVisibility(LockConfig.getInstance(context).isForgotPassEnabled() ? View.VISIBLE : View.GONE);
    }

    private void updateTip() {
        // The color is reset on every call because showPasswordError switches it to the error
        // color and relies on this method to restore it.
        tipText.setTextColor(context.getResources().getColor(R.color.superlock_lock_desc_color));
        if (mode == 0)
            tipText.setText( R.string.superlock_set_password_tip);
        else
            tipText.setText( R.string.superlock_input_pattern);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Listening restarts on every resume; it is stopped in onPause and onDestroyView.
        startFingerprint();
    }

    @Override
    public void onPause() {
        super.onPause();
        lockHelper.stopListening();
    }

    @Keep
    public void onDispatchEventBus(AnalyticsEvent message) {
        // Event 3000034 leaves forgot mode. Event 3000035 unlocks at once, but only when
        // fingerprint is enabled and LockUtils allows auto-unlock. Other ids are ignored.
        switch (message.eventId) {
            case 3000034:
                setForgotMode(true);
                break;
            case 3000035:
                if (lockHelper.isFingerprintEnabled() && LockUtils.shouldAutoUnlock(getActivity())) {
                    finishAndUnlock();
                }
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The menu, anchored to forgotPassView, is dismissed as the view goes away, and listening
        // stops and the helper is deactivated to undo setupContent.
        dismissForgotMenu();
        lockHelper.stopListening();
        lockHelper.setActive(false);
    }

    private void showForgotMenu() {
        // The menu is built on first use and reused afterwards; its single item, at position 0,
        // opens the forgot panel.
        if (forgotPassMenu == null) {
            List<ForgotPassMenuItem> items = new ArrayList<>();
            items.add(new ForgotPassMenuItem( R.string.superlock_forgot_pass, 0, 0));
            forgotPassMenu = new ForgotPassMenu(getActivity(), forgotPassView, items, new MenuItemListener() {
                @Override
                public void onItemClick(int pos) {
                    switch (pos) {
                        case 0:
                            onForgotPassword();
                            break;
                    }
                }
            });
        }
        forgotPassMenu.show();
    }

    private void dismissForgotMenu() {
        if (forgotPassMenu != null) {
            forgotPassMenu.dismiss();
        }
    }


    private void onForgotPassword() {
        setForgotMode(false);
    }

    private void startFingerprint() {
        // When fingerprint is disabled, the layout is not made visible and no listening starts.
        if (lockHelper.isFingerprintEnabled()) {
            if (fingerprintLayout != null) {
                fingerprintLayout.setVisibility(View.VISIBLE);
            }

            lockHelper.startListening(new AuthenticationCallback() {
                @Override
                public void onFailed(boolean isValid, String message) {
                    // A toast appears only for failures reported as not valid, while every failure
                    // still flashes the FAIL state.
                    if (!isValid) {
                        ToastHelper.getInstance(getContext()).show(message);
                    }

                    if (fingerPrintView != null) {
                        fingerPrintView.setState(FingerPrintView.SwirlState.FAIL);
                        // After 800 ms the swirl returns to DEFAULT; the view is checked again
                        // before use.
                        fingerPrintView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (fingerPrintView != null) {
                                    fingerPrintView.setState(FingerPrintView.SwirlState.DEFAULT);
                                }
                            }
                        }, 800L);
                    }
                }

                @Override
                public void onSucceeded() {
                    if (fingerPrintView != null) {
                        fingerPrintView.setState(FingerPrintView.SwirlState.SUCCESS);
                        // The unlock runs 400 ms after SUCCESS is shown and is posted on the swirl
                        // view, so it happens only when that view was found in the layout. The
                        // unlock is then logged with type 2.
                        fingerPrintView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                finishAndUnlock();
                                UnlockTracker.logUnlock(getContext(), 2);
                            }
                        }, 400L);
                    }
                }
            });
        }
    }


    protected void showPasswordError() {
        // Turns the tip text to the error color with the error message; after 800 ms, updateTip
        // restores both the color and the mode's tip.
        tipText.setTextColor(context.getResources().getColor(R.color.superlock_pl_error_color));
        tipText.setText( R.string.superlock_input_error_pass);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                updateTip();
            }
        }, 800);
    }

    protected void finishAndUnlock() {
        // The activity is finished only when the fragment is attached, but the unlock
        // notifications are sent afterwards either way.
        if (getActivity() != null) {
            getActivity().finish();
        }
        LockManager.getInstance().onUnlock(getActivity());
        LockUtils.onUnlocked(getActivity());
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        // Only the forgot link is handled here, and its click is logged with the current mode.
        if (i == R.id.forgot_password) {
            showForgotMenu();
            UnlockTracker.logForgotPassClick(getContext(), mode);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // When the fragment is hidden, LockManager is stopped and forgot mode is left, so the
        // input view is showing when the fragment becomes visible again.
        if (!isVisibleToUser) {
            LockManager.getInstance().stop();
            setForgotMode(true);
        }
    }

    private void setForgotMode(boolean b) {
        // true shows the input layout and hides the forgot panel, and false does the reverse;
        // until initViews has found both views, the call does nothing.
        if (patternLayout != null && forgotPassRelative != null) {
            if (b) {
                patternLayout.setVisibility(View.VISIBLE);
                forgotPassRelative.setShown(false);
            } else {
                patternLayout.setVisibility(View.GONE);
                forgotPassRelative.setShown(true);
            }
        }
    }

}
