/*
 * Walks the user through setting a PIN: enter it, enter it again to confirm, then save. The pin
 * view's input listener feeds each complete entry into a PinState machine. setState updates the
 * prompt and queues delayed steps on the shared handler, and a confirmed match reaches
 * finishSetup. finishSetup stores the chosen style, then either finishes through LockNavigator or,
 * with no security question saved, shows the EncryptedGuideLayout, whose save listener finishes
 * the same way. passEnterFrom chooses between app-lock and lock-screen storage and must be set
 * before the PIN is confirmed.
 */
package com.taldario.lock.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.taldario.applock.apps.AppLockChecker;
import com.taldario.applock.prefs.AppLockPrefs;
import com.taldario.prefs.ChargingPrefs;
import com.taldario.stats.EventReporter;
import com.taldario.lock.unlock.LockNavigator;
import com.taldario.lock.unlock.PasswordHelper;

public class PinGuideLayout extends FrameLayout {

    private TextView messageText;
    private LockPinRelative pinView;
    /**
     * The first entry, kept for comparison with the second; handler message 1 clears it after a
     * mismatch.
     */
    private String savedPin;


    private PinState state = PinState.StatusInit;

    /**
     * Either 0 or 1, starting at 0. toggleStyle flips it and finishSetup stores it.
     */
    private int styleMode = 0;

    private View rootLayout;

    private EncryptedGuideLayout encryptLayout;
    public int passEnterFrom = 0;

    /**
     * initViews has already run inside this(context), so encryptLayout is given the entry source
     * again here. Later reads of passEnterFrom see this value.
     */
    public PinGuideLayout(Context context, int enterFrom) {
        this(context);
        passEnterFrom = enterFrom;
        encryptLayout.setPassEnterFrom(enterFrom);
    }

    public PinGuideLayout(Context context) {
        this(context, null);
    }

    public PinGuideLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PinGuideLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void initViews(Context context) {
        LayoutInflater.from(context).inflate(com.taldario.locker.R.layout.layout_pin_guide, this);
        messageText = (TextView) findViewById(com.taldario.locker.R.id.m_text_message);
        pinView = (LockPinRelative) findViewById(com.taldario.locker.R.id.m_password_relative);
        encryptLayout = (EncryptedGuideLayout) findViewById(com.taldario.locker.R.id.fr_encrypt);
        rootLayout = findViewById(com.taldario.locker.R.id.rl_pin_root);

        // The style switch lives inside the pin view, and each tap flips between the two PIN
        // styles.
        pinView.setTextChangeStyleVisible(View.VISIBLE);
        pinView.setTextChangeStyleClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventReporter.recordEvent(1507);
                toggleStyle();
            }
        });

        encryptLayout.setPassEnterFrom(passEnterFrom);
        encryptLayout.setOnEncryptSaveListener(new EncryptedGuideLayout.OnEncryptSaveListener() {
            @Override
            public void onFinished() {
                EventReporter.recordEvent(1488);
                LockNavigator.finishPassSetup(getContext(), savedPin, passEnterFrom, 1); //加密界面 点确认时调用的操作
                // Entry sources 2 to 5 also turn on the app-lock flag and start AppLockChecker, as
                // finishSetup does when no encryption screen is needed.
                if (passEnterFrom == 2
                        || passEnterFrom == 3
                        || passEnterFrom == 4
                        || passEnterFrom == 5) {
                    AppLockPrefs.putBoolean(getContext(), "key_l_enable_ser", true);
                    AppLockChecker.startCheck(getContext());
                }
            }
        });

        refreshStyleText();
        setupPinListener();
    }

    private void setupPinListener() {
        setState(PinState.StatusInit);
        onReset();

        pinView.setDeleteEnabled(false);
        pinView.setOnPassInputListener(new LockPinRelative.PassInputListener() {
            @Override
            public void onClear() {
                // The input is already empty, so the queued clear (message 0) is no longer needed.
                handler.removeMessages(0);
            }

            @Override
            public void onPasswordEntered(String pass) {
                switch (state) {
                    case StatusInit:
                        // Any complete first entry is accepted as it is; no length check is made
                        // here.
                        savedPin = pass;
                        setState(PinState.StatusNew);
                        break;

                    // StatusWrong is compared like StatusSecond, so an entry made before message 1
                    // fires can still match. A match cancels that message so it cannot send the
                    // flow back to StatusInit after success.
                    case StatusSecond:
                    case StatusWrong:
                        if (pass.equals(savedPin)) {
                            handler.removeMessages(1);
                            setState(PinState.StatusCorrect);
                        } else {
                            setState(PinState.StatusWrong);
                        }
                        break;

                    case StatusCorrect:
                    case StatusNew:
                    default:
                        break;
                }
            }
        });
    }

    /**
     * Mode 0 becomes 1 with the lock_pin_style_4 label, and 1 becomes 0 with the lock_pin_style_6
     * label, matching refreshStyleText.
     */
    private void toggleStyle() {
        if (styleMode == 0) {
            styleMode = 1;
            pinView.setTextChangeStyleTitle(com.taldario.locker.R.string.lock_pin_style_4);

        } else if (styleMode == 1) {
            styleMode = 0;
            pinView.setTextChangeStyleTitle(com.taldario.locker.R.string.lock_pin_style_6);

        }
        // Switching style restarts the flow. The state returns to StatusInit, the input is
        // cleared, and every queued message is dropped so no delayed step runs under the new
        // style.
        setState(PinState.StatusInit);
        pinView.clearInput();
        handler.removeCallbacksAndMessages(null);

        PasswordHelper.applyPinStyle(getContext(), pinView, styleMode, true);
    }

    private void refreshStyleText() {
        if (styleMode == 0) {
            pinView.setTextChangeStyleTitle(com.taldario.locker.R.string.lock_pin_style_6);
        } else if (styleMode == 1) {
            pinView.setTextChangeStyleTitle(com.taldario.locker.R.string.lock_pin_style_4);
        }
        PasswordHelper.applyPinStyle(getContext(), pinView, styleMode, false);
    }

    private void setState(PinState newState) {
        state = newState;
        switch (state) {

            case StatusInit:
                messageText.setText(com.taldario.locker.R.string.superlock_set_password_tip);
                break;

            case StatusWrong:
                pinView.playErrorShake();
                messageText.setText(com.taldario.locker.R.string.superlock_set_password_two_error);
                // After 800 ms, message 1 clears savedPin and returns to StatusInit, so a mismatch
                // restarts from a new first PIN. Until then savedPin stays set.
                handler.sendEmptyMessageDelayed(1, 800L);
                onReset();
                break;

            case StatusNew:
                messageText.setText(com.taldario.locker.R.string.superlock_set_password_input_again);
                // StatusNew is passed through. The state becomes StatusSecond at once so the next
                // entry is the confirmation, and message 0 clears the first entry from the view
                // after 800 ms.
                state = PinState.StatusSecond;
                handler.removeMessages(0);
                handler.sendEmptyMessageDelayed(0, 800L);
                trackPinRetry();
                break;

            case StatusCorrect:
                onPinCorrect();
                break;

            case StatusSecond:
            default:
                break;
        }
    }

    private void finishSetup() {
        // Entry sources 2 to 5 keep the style under the app-lock PIN key. Any other value,
        // including the default 0, uses the lock-screen key and sets the flag.
        if (passEnterFrom == 2
                || passEnterFrom == 3
                || passEnterFrom == 4
                || passEnterFrom == 5) {

            ChargingPrefs.putInt(getContext(), "sp_k_app_l_pin_style", styleMode);
        } else {
            ChargingPrefs.putInt(getContext(), "sp_k_l_pin_style", styleMode);
            ChargingPrefs.putBoolean(getContext(), "sp_key_l_s_b", true); //已设置密码和图案键
        }

        // Without a security question, the flow stops on the encryption screen and finishes from
        // its save listener; otherwise it finishes here. The last finishPassSetup argument is 1
        // here and 2 in the pattern flow.
        if (PasswordHelper.isSecurityQuestionEmpty(getContext())) {
            rootLayout.setVisibility(GONE);
            encryptLayout.setVisibility(VISIBLE);
        } else {
            EventReporter.recordEvent(1488);
            LockNavigator.finishPassSetup(getContext(), savedPin, passEnterFrom, 1);
            if (passEnterFrom == 2
                    || passEnterFrom == 3
                    || passEnterFrom == 4
                    || passEnterFrom == 5) {
                AppLockPrefs.putBoolean(getContext(), "key_l_enable_ser", true);
                AppLockChecker.startCheck(getContext());
            }
        }
    }

    private void trackPinRetry() {
        EventReporter.recordEvent(1486);
    }

    private void onPinCorrect() {
        EventReporter.recordEvent(1487);
        finishSetup();
    }

    private void onReset() {
    }

    // 0: clear the confirmation input; 1: reset after a mismatch
    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Instance field initializers run before the constructor body, so this handler exists
            // when initViews first calls setState.
            switch (msg.what) {
                case 0:
                    pinView.clearInput();
                    break;
                case 1:
                    savedPin = null;
                    setState(PinState.StatusInit);
                    break;
            }
        }
    };

    /**
     * StatusNew is transient and StatusCorrect is terminal; StatusWrong returns to StatusInit
     * through handler message 1.
     */
    private enum PinState {
        StatusInit,
        StatusNew,
        StatusSecond,
        StatusCorrect,
        StatusWrong,
    }

}
