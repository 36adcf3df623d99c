/*
 * Asks the user to re-enter the current super-lock secret, then acts on the lock type the caller
 * requested. init reads the stored type (1 password, 2 pattern) to choose which input to show, and
 * reads extra_lock_type to decide the follow-up: 1 opens password setup, 2 opens pattern setup,
 * and anything else clears the lock and closes the settings screen. A wrong entry shows an error
 * and schedules a reset 800 ms later that clears the input and restores the hint. onStop cancels
 * both pending resets, and starting a new pattern cancels the pattern reset.
 */
package com.taldario.lock.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taldario.lock.util.EditTextShaker;
import com.taldario.lock.util.LockSettings;
import com.taldario.lock.util.PassUtils;
import com.taldario.lock.widget.SuperLockMaterialLockView;
import com.taldario.lock.widget.SuperLockPasswordRelative;
import com.taldario.locker.R;

import java.util.List;

public class SuperLockConfirmPassActivity extends BaseSuperLockActivity {

    private SuperLockPasswordRelative passwordView;
    private SuperLockMaterialLockView patternView;
    /**
     * Stored lock type. For any value other than 1 or 2, init changes neither root's visibility,
     * and showInputError and showDescription set no text.
     */
    public int lockType;
    private RelativeLayout patternRoot;
    private RelativeLayout passRoot;
    private TextView patternMessage;
    private TextView passMessage;

    /**
     * Type to switch to after a successful confirmation, read from extra_lock_type; it defaults to
     * 0, which leads to removing the lock.
     */
    private int requestedLockType;
    public Handler handler = new Handler();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_superlock_confirm;
    }

    @Override
    protected void initViews() {
        patternRoot = (RelativeLayout) findViewById(R.id.relative_pattern_root);
        passRoot = (RelativeLayout) findViewById(R.id.relative_pass_root);
        patternMessage = (TextView) findViewById(R.id.text_pattern_message);
        passMessage = (TextView) findViewById(R.id.text_pass_message);
        passwordView = (SuperLockPasswordRelative) findViewById(R.id.m_password_relative);
        patternView = (SuperLockMaterialLockView) findViewById(R.id.m_pattern_view);
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        lockType = PassUtils.getLockType(getApplicationContext());
        Intent intent = getIntent();
        this.requestedLockType = intent.getIntExtra("extra_lock_type", 0);
        // Type 1 is a password, so the pattern root is hidden and the password root shown; type 2
        // is the reverse.
        if (1 == lockType) {
            showLockView(View.INVISIBLE, View.VISIBLE);
        } else if (2 == lockType) {
            showLockView(View.VISIBLE, View.INVISIBLE);
        }

        setupPatternInput();
        setupPasswordInput();
        showDescription();
    }

    @Override
    public void onClick(View v) {

    }

    private void setupPasswordInput() {
        passwordView.setOnPassInputLinstener(new SuperLockPasswordRelative.PassInputListener() {
            @Override
            public void onPasswordInput(String s) {
                // On a mismatch the error text, the view's error mark and the delayed reset are
                // applied in that order.
                if (PassUtils.checkPassword(getApplicationContext(), s)) {
                    onPassConfirmed();
                } else {
                    showInputError();
                    passwordView.markError();
                    schedulePassReset();
                }
            }
        });
    }

    private void setupPatternInput() {
        patternView.setInStealthMode(false);
        patternView.setTactileFeedbackEnabled(false);
        patternView.setOnPatternListener(new SuperLockMaterialLockView.PatternListener() {
            @Override
            public void onPatternStarted() {
                // A new attempt cancels any pending clear, so the pattern being drawn is not wiped
                // by the reset left over from the previous failure.
                cancelPatternReset();
            }

            @Override
            public void onPatternDetected(List<SuperLockMaterialLockView.Cell> pattern, String simplePattern) {
                if (PassUtils.checkPattern(getApplicationContext(), simplePattern)) {
                    onPassConfirmed();
                } else {
                    EditTextShaker.shake(patternMessage);
                    patternView.showWrongPattern();
                    showInputError();
                    schedulePatternReset();
                }
            }
        });
    }

    /**
     * Both inputs are also cleared, so the view that becomes visible shows no leftover entry.
     */
    private void showLockView(int patternVisibility, int passVisibility) {
        patternRoot.setVisibility(patternVisibility);
        passRoot.setVisibility(passVisibility);
        passwordView.reset();
        patternView.clearPattern();
    }

    protected void cancelPassReset() {
        handler.removeCallbacks(passResetTask);
    }

    /**
     * Removing the task first keeps at most one reset queued, so each wrong entry restarts the 800
     * ms delay instead of stacking resets.
     */
    protected void schedulePassReset() {
        cancelPassReset();
        handler.postDelayed(passResetTask, 800);
    }

    private final Runnable passResetTask = new Runnable() {
        public void run() {
            if ( null != passwordView) {
                passwordView.reset();
                showDescription();
            }
        }
    };

    /**
     * Pattern resets are posted on the pattern view itself, so they must be removed from that view
     * and not from handler.
     */
    protected void cancelPatternReset() {
        if (null != patternView) {
            patternView.removeCallbacks(patternResetTask);
        }
    }

    protected void schedulePatternReset() {
        cancelPatternReset();
        if ( null != patternView) {
            patternView.postDelayed(patternResetTask, 800);
        }
    }

    private final Runnable patternResetTask = new Runnable() {
        public void run() {
            if ( null != patternView) {
                patternView.clearPattern();
                showDescription();
            }
        }
    };

    /**
     * Pending resets would otherwise still run against a screen that is no longer shown.
     */
    @Override
    public void onStop() {
        super.onStop();
        cancelPassReset();
        cancelPatternReset();
    }

    protected void showInputError() {
        if (1 == lockType) {
            passMessage.setTextColor(getApplicationContext().getResources().getColor(R.color.superlock_pl_error_color));
            passMessage.setText(R.string.superlock_input_error_pass);
        } else if (2 == lockType) {
            patternMessage.setTextColor(getApplicationContext().getResources().getColor(R.color.superlock_pl_error_color));
            patternMessage.setText(R.string.superlock_input_error_pass);
        }
    }

    /**
     * Example: with requestedLockType 1, a correct entry opens SuperLockSetPasswordActivity with
     * entry type 0. With 0, the settings screen is finished if it is still open, and the stored
     * type is set to 0. In every case this screen then finishes.
     */
    protected void onPassConfirmed() {
        if (1 == requestedLockType) {
            LockSettings.startSetLockActivity(this, 0, SuperLockSetPasswordActivity.class);
        } else if (2 == requestedLockType) {
            LockSettings.startSetLockActivity(this, 0, SuperLockSetPatternActivity.class);
        } else {
            if (null != SuperLockPassSettingsActivity.instance) {
                SuperLockPassSettingsActivity.instance.finish();
            }
            PassUtils.setLockType(getApplicationContext(), 0);
        }
        finish();
    }

    /**
     * Both messages return to the description color because showInputError may have switched one
     * of them to the error color; text is set only for the active type.
     */
    private void showDescription() {
        passMessage.setTextColor(getApplicationContext().getResources().getColor(R.color.superlock_lock_desc_color));
        patternMessage.setTextColor(getApplicationContext().getResources().getColor(R.color.superlock_lock_desc_color));
        if (1 == lockType) {
            passMessage.setText(R.string.superlock_confirm_pass_tip);
        } else if (2 == lockType) {
            patternMessage.setText(R.string.superlock_confirm_pattern_tip);
        }
    }
}
