/*
 * Walks the user through setting an unlock pattern: draw it once, draw it again to confirm, then
 * save. The listener set up in setupPatternView feeds each finished drawing into a PatternState
 * machine. setState updates the prompt and queues delayed resets on the shared handler, and a
 * confirmed match reaches finishSetup. finishSetup stores the chosen style, then either finishes
 * through LockNavigator or, when no security question is saved, shows the EncryptedGuideLayout,
 * whose save listener finishes the same way. passEnterFrom chooses between app-lock and
 * lock-screen storage and must be set before a match is confirmed.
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
import com.taldario.common.animation.ViewAnimator;
import com.taldario.lock.unlock.LockNavigator;
import com.taldario.lock.unlock.PasswordHelper;

import java.util.List;

public class PatternGuideLayout extends FrameLayout {

    private TextView messageText;
    private LockMaterialLockView patternView;

    /**
     * Kept between the first drawing and the confirming one; StatusWrong sets it to null so a
     * mismatch starts over from a new first pattern.
     */
    private String savedPattern;//保存用户输入的图案

    /**
     * Either 0 or 1, starting at 1. toggleStyle flips it, finishSetup stores it, and every change
     * is passed to PasswordHelper.applyPatternTheme.
     */
    private int styleMode = 1;
    /**
     * The listener reads this to tell a first drawing from a confirmation; only setState writes
     * it.
     */
    private PatternState state = PatternState.StatusInit;

    private TextView changeStyleText;
    private View rootLayout;

    private EncryptedGuideLayout encryptLayout;
    public int passEnterFrom = 0;


    // 0: clear the confirmation pattern; 1 and 2: reset after a wrong or too short pattern
    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Each message arrives 800 ms after setState queued it, so the drawing stays on screen
            // briefly before it is cleared.
            switch (msg.what) {
                case 0:
                    if (patternView != null) {
                        patternView.clearPattern();
                    }
                    break;

                // Cases 1 and 2 end the same way, with a blank grid and the first-entry prompt.
                case 1:
                case 2:
                    if (patternView != null) {
                        patternView.clearPattern();
                    }
                    setState(PatternState.StatusInit);
                    break;
            }
        }
    };

    /**
     * initViews has already run inside this(context), so encryptLayout.setPassEnterFrom is called
     * again here with this value. The save listener and finishSetup read passEnterFrom only when
     * they run, so they see this value.
     */
    public PatternGuideLayout(Context context, int enterFrom) {
        this(context);
        passEnterFrom = enterFrom;
        encryptLayout.setPassEnterFrom(enterFrom);
    }

    public PatternGuideLayout(Context context) {
        this(context, null);
    }

    public PatternGuideLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PatternGuideLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void initViews(Context context) {
        LayoutInflater.from(context).inflate(com.taldario.locker.R.layout.layout_pattern_guide, this);
        messageText = (TextView) findViewById(com.taldario.locker.R.id.m_text_message);
        patternView = (LockMaterialLockView) findViewById(com.taldario.locker.R.id.m_pattern_view);
        changeStyleText = (TextView) findViewById(com.taldario.locker.R.id.m_text_change_style);
        encryptLayout = (EncryptedGuideLayout) findViewById(com.taldario.locker.R.id.fr_encrypt);
        rootLayout = findViewById(com.taldario.locker.R.id.rl_pattern_root);

        changeStyleText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventReporter.recordEvent(1506);
                toggleStyle();
            }
        });

        encryptLayout.setPassEnterFrom(passEnterFrom);
        encryptLayout.setOnEncryptSaveListener(new EncryptedGuideLayout.OnEncryptSaveListener() {
            @Override
            public void onFinished() {
                EventReporter.recordEvent(1491);
                LockNavigator.finishPassSetup(getContext(), savedPattern, passEnterFrom, 2);  //加密界面 点确认时调用的操作
                // Entry sources 2 to 5 also turn on the app-lock flag and start AppLockChecker,
                // which finishSetup repeats when no encryption screen is needed.
                if (passEnterFrom == 2
                        || passEnterFrom == 3
                        || passEnterFrom == 4
                        || passEnterFrom == 5) {
                    AppLockPrefs.putBoolean(getContext(), "key_l_enable_ser", true);
                    AppLockChecker.startCheck(getContext());
                }
            }
        });

        // Sets the label and applies the theme for the starting styleMode of 1 before any drawing
        // happens.
        refreshStyleText();
        setupPatternView();
    }

    private void setupPatternView() {
        // Starting in StatusInit makes the first drawing count as a new pattern; onReset does
        // nothing.
        setState(PatternState.StatusInit);
        onReset();
        patternView.setTactileFeedbackEnabled(false);
        patternView.setOnPatternListener(new LockMaterialLockView.PatternListener() {

            @Override
            public void onPatternDetected(List<LockMaterialLockView.Cell> pattern, String mPatternPassword) {
                switch (state) {
                    case StatusInit:
                    case StatusShort:
                        // Drawings under four cells are rejected. For example, 3 cells moves to
                        // StatusShort, while 4 or more is saved as savedPattern and moves on to
                        // confirmation.
                        if (pattern.size() < 4) {
                            setState(PatternState.StatusShort);
                        } else {
                            savedPattern = mPatternPassword;
                            setState(PatternState.StatusNew);
                        }
                        break;

                    // StatusWrong is compared like StatusSecond, so a drawing made in the 800 ms
                    // before the reset is still checked.
                    case StatusWrong:
                    case StatusSecond:
                        if (mPatternPassword.equals(savedPattern)) {
                            setState(PatternState.StatusCorrect);
                        } else {
                            setState(PatternState.StatusWrong);
                        }
                        break;

                    // StatusNew never stays stored because setState replaces it with StatusSecond
                    // at once; in StatusCorrect further drawings are ignored.
                    case StatusCorrect:
                    case StatusNew:
                    default:
                        break;
                }
            }

            @Override
            public void onPatternCleared() {
                // Clearing the grid cancels the delayed message for the current state. Short and
                // Wrong then return to StatusInit at once instead of waiting.
                switch (state) {
                    case StatusShort:
                        handler.removeMessages(2);
                        setState(PatternState.StatusInit);
                        break;

                    case StatusWrong:
                        handler.removeMessages(1);
                        setState(PatternState.StatusInit);
                        break;

                    // In StatusSecond only the queued clear is dropped, since the grid is already
                    // empty and the state must remain on confirmation.
                    case StatusSecond:
                        handler.removeMessages(0);
                        break;

                    case StatusCorrect:
                    case StatusNew:
                    case StatusInit:
                    default:
                        break;
                }
            }
        });
    }

    /**
     * Mode 0 becomes 1 with the standard label, and 1 becomes 0 with the color label, matching
     * refreshStyleText.
     */
    private void toggleStyle() {
        if (styleMode == 0) {
            styleMode = 1;
            changeStyleText.setText(com.taldario.locker.R.string.lock_p_style_standard);

        } else if (styleMode == 1) {
            styleMode = 0;
            changeStyleText.setText(com.taldario.locker.R.string.lock_p_style_color);

        }
        // Switching style restarts the flow. The grid is cleared, state returns to StatusInit, and
        // every queued handler message is dropped so none fires under the new style.
        patternView.clearPattern();
        setState(PatternState.StatusInit);
        handler.removeCallbacksAndMessages(null);

        PasswordHelper.applyPatternTheme(getContext(), patternView, styleMode);
    }

    private void refreshStyleText() {
        if (styleMode == 0) {
            changeStyleText.setText(com.taldario.locker.R.string.lock_p_style_color);
        } else if (styleMode == 1) {
            changeStyleText.setText(com.taldario.locker.R.string.lock_p_style_standard);
        }
        PasswordHelper.applyPatternTheme(getContext(), patternView, styleMode);
    }

    /**
     * Every transition goes through here, so state and prompt text stay in step and each state's
     * side effects run on entry.
     */
    private void setState(PatternState newState) {
        state = newState;
        switch (state) {

            case StatusInit:
                messageText.setText(com.taldario.locker.R.string.superlock_set_pattern_tip);
                break;

            case StatusShort:
                // 图案长度太短
                messageText.setText(com.taldario.locker.R.string.superlock_set_pattern_four_point);
                // message 2 returns to StatusInit after 800 ms unless onPatternCleared does it
                // first. Removing an earlier message 2 keeps only one pending.
                patternView.resetPattern();
                handler.removeMessages(2);
                handler.sendEmptyMessageDelayed(2, 800L);
                break;

            case StatusWrong:
                savedPattern = null;
                patternView.resetPattern();
                messageText.setText(com.taldario.locker.R.string.superlock_set_pattern_two_error);
                ViewAnimator.shakeWithDuration(messageText, 600);
                handler.removeMessages(1);
                handler.sendEmptyMessageDelayed(1, 800L);
                onReset();
                break;

            case StatusNew:
                messageText.setText(com.taldario.locker.R.string.superlock_set_pattern_input_again);
                // StatusNew is only passed through. The state becomes StatusSecond so the next
                // drawing is treated as the confirmation, and message 0 clears the first drawing
                // after 800 ms.
                state = PatternState.StatusSecond;
                handler.removeMessages(0);
                handler.sendEmptyMessageDelayed(0, 800L);
                trackPatternRetry();
                break;

            case StatusCorrect:
                onPatternCorrect();
                break;

            case StatusSecond:
            default:
                break;
        }
    }

    private void finishSetup() {
        // Entry sources 2 to 5 store the style under the app-lock key. Any other value, including
        // the default 0, uses the lock-screen key and also sets the flag.
        if (passEnterFrom == 2
                || passEnterFrom == 3
                || passEnterFrom == 4
                || passEnterFrom == 5) {

            ChargingPrefs.putInt(getContext(), "sp_k_app_l_pa_style", styleMode);
        } else {
            ChargingPrefs.putInt(getContext(), "sp_k_l_pa_style", styleMode);
            ChargingPrefs.putBoolean(getContext(), "sp_key_l_s_b", true); //已设置密码和图案键
        }

        // With no security question saved, setup pauses on the encryption screen and finishes from
        // its save listener. Otherwise it finishes now, with the same steps that listener takes.
        if (PasswordHelper.isSecurityQuestionEmpty(getContext())) {
            rootLayout.setVisibility(GONE);
            encryptLayout.setVisibility(VISIBLE);
        } else {
            EventReporter.recordEvent(1491);
            // The final argument is 2 on the pattern path and 1 in the PIN flow.
            LockNavigator.finishPassSetup(getContext(), savedPattern, passEnterFrom, 2);
            if (passEnterFrom == 2
                    || passEnterFrom == 3
                    || passEnterFrom == 4
                    || passEnterFrom == 5) {
                AppLockPrefs.putBoolean(getContext(), "key_l_enable_ser", true);
                AppLockChecker.startCheck(getContext());
            }
        }
    }

    private void trackPatternRetry() {
        EventReporter.recordEvent(1489);
    }

    private void onPatternCorrect() {
        EventReporter.recordEvent(1490);
        finishSetup();
    }

    private void onReset() {
    }

    /**
     * StatusNew is transient and StatusCorrect is terminal; StatusShort and StatusWrong return to
     * StatusInit after a delay or when the grid is cleared.
     */
    private enum PatternState {
        StatusInit,
        StatusShort,
        StatusNew,
        StatusSecond,
        StatusCorrect,
        StatusWrong,
    }

}
