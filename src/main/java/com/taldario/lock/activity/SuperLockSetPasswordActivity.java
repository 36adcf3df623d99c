/*
 * Lets the user choose a password by entering it twice. The first completed entry is stored, and
 * the second must equal it. A match saves it through LockSettings with type 1 and closes the
 * screen. Input events from the password widget drive a small stage machine in setStage, which
 * updates the message text and schedules delayed handler messages that clear the widget or restart
 * the flow. Every stage change goes through setStage, while firstPassword is shared between the
 * input listener and the handler.
 */
package com.taldario.lock.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taldario.lock.utils.LockSettings;
import com.taldario.lock.widget.SuperLockPasswordRelative;
import com.taldario.locker.R;

public class SuperLockSetPasswordActivity extends BaseSuperLockActivity {

    RelativeLayout passwordLayout;

    SuperLockPasswordRelative passwordView;

    TextView messageText;

    private enum PasswordStage {
        StatusInit,
        StatusNew,
        StatusSecond,
        StatusCorrect,
        StatusWrong,
    }

    /**
     * Holds the first completed entry until the second entry is compared against it; it is reset
     * to null when a mismatch restarts the flow.
     */
    private String firstPassword;
    private SuperLockSetPasswordActivity.PasswordStage stage = SuperLockSetPasswordActivity.PasswordStage.StatusInit;


    // 0 clears the first entry, 1 starts over after a mismatch
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    passwordView.clearPassword();
                    break;
                case 1:
                    // Forgetting the first entry before returning to StatusInit makes the next
                    // completed entry the new first one.
                    firstPassword = null;
                    setStage(PasswordStage.StatusInit);
                    break;
            }
        }
    };

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_set_password_superlock;
    }

    @Override
    protected void initViews() {
        messageText = (TextView) findViewById(R.id.m_text_message);
        passwordLayout = (RelativeLayout) findViewById(R.id.m_relative_password);
        passwordView = (SuperLockPasswordRelative) findViewById(R.id.m_password_relative);
    }

    @Override
    protected void setupContent(Bundle savedInstanceState) {
        setStage(SuperLockSetPasswordActivity.PasswordStage.StatusInit);
        passwordView.setOnPassInputLinstener(new SuperLockPasswordRelative.PassInputListener() {
            @Override
            public void onInputStart() {
                // Starting a new entry cancels the pending message 0 from StatusNew, so the
                // delayed clear cannot wipe digits typed within its 800 ms window.
                handler.removeMessages(0);
            }

            @Override
            public void onInputComplete(String inputPass) {
                switch (stage) {
                    case StatusInit:
                        firstPassword = inputPass;
                        setStage(PasswordStage.StatusNew);
                        break;
                    // StatusWrong shares this branch with StatusSecond, so an entry completed
                    // during the 800 ms before message 1 fires is still checked against the first
                    // entry.
                    case StatusWrong:
                    case StatusSecond:
                        if (inputPass.equals(firstPassword)) {
                            setStage(PasswordStage.StatusCorrect);
                        } else {
                            setStage(PasswordStage.StatusWrong);
                        }
                        break;
                }
            }
        });

    }

    @Override
    public void onClick(View v) {

    }

    private void setStage(SuperLockSetPasswordActivity.PasswordStage newStage) {
        stage = newStage;
        switch (stage) {
            case StatusInit:
                messageText.setText( R.string.superlock_set_password_tip);
                break;
            case StatusNew:
                messageText.setText( R.string.superlock_set_password_input_again);
                // StatusNew is never kept: the stage moves straight to StatusSecond, so the next
                // completed entry counts as the confirmation, while message 0 clears the widget
                // after 800 ms.
                stage = PasswordStage.StatusSecond;
                handler.removeMessages(0);
                handler.sendEmptyMessageDelayed(0, 800);
                break;
            case StatusSecond:
                break;
            case StatusCorrect:
                submitPassword();
                break;
            case StatusWrong:
                // Shows the widget's error state and the mismatch text; message 1 then restarts
                // the flow 800 ms later.
                passwordView.showWrong();
                messageText.setText( R.string.superlock_set_password_two_error);
                handler.sendEmptyMessageDelayed(1, 800);
                break;

        }
    }

    private void submitPassword() {
        // Saves the confirmed entry with type 1, then finishes the activity, which ends the flow.
        LockSettings.savePassword(this, firstPassword, lockExtra, 1);
        finish();
    }
}
