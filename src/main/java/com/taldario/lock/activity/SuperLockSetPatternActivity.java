/*
 * Lets the user choose an unlock pattern by drawing it twice. A first drawing of at least four
 * cells is stored in the string form the widget reports. A matching second drawing is saved
 * through LockSettings with type 2, and then the screen closes. Pattern callbacks feed a stage
 * machine in setStage, which sets the message text, shows the widget's error state and schedules
 * handler messages that clear the pattern or restart. onPatternStart cancels whichever delayed
 * message would disturb a drawing in progress, and onDestroy drops all pending messages.
 */
package com.taldario.lock.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.taldario.lock.utils.EditTextShaker;
import com.taldario.lock.utils.LockSettings;
import com.taldario.lock.widget.SuperLockMaterialLockView;
import com.taldario.locker.R;

import java.util.List;

public class SuperLockSetPatternActivity extends BaseSuperLockActivity {

    SuperLockMaterialLockView patternView;

    TextView messageText;

    private String firstPattern;

    private enum PatternStage {
        StatusInit,
        StatusShort,
        StatusNew,
        StatusSecond,
        StatusCorrect,
        StatusWrong,
    }

    private PatternStage stage = PatternStage.StatusInit;

    @Override
    protected int getLayoutResId() {
        return R.layout.acitivity_set_pattern_superlock;
    }

    @Override
    protected void initViews() {
        messageText = (TextView) findViewById(R.id.m_text_message);
        patternView = (SuperLockMaterialLockView) findViewById(R.id.m_pattern_view);
    }

    @Override
    protected void setupContent(Bundle savedInstanceState) {
        setStage(PatternStage.StatusInit);
        patternView.setTactileFeedbackEnabled(false);
        patternView.setOnPatternListener(new SuperLockMaterialLockView.PatternListener() {
            @Override
            public void onPatternDetected(List<SuperLockMaterialLockView.Cell> pattern, String superlock_pattern) {
                switch (stage) {
                    case StatusInit:
                    case StatusShort:
                        // The cell count decides the case: a 3-cell drawing goes to StatusShort
                        // and is not stored, while a 4-cell one becomes the first pattern.
                        if (pattern.size() < 4) {
                            setStage(PatternStage.StatusShort);
                        } else {
                            firstPattern = superlock_pattern;
                            setStage(PatternStage.StatusNew);
                        }

                        break;
                    case StatusSecond:
                    case StatusWrong:
                        // Patterns are compared by the string the widget reports, not by the cell
                        // list.
                        if (superlock_pattern.equals(firstPattern)) {
                            setStage(PatternStage.StatusCorrect);
                        } else {
                            setStage(PatternStage.StatusWrong);

                        }
                        break;
                }
            }

            @Override
            public void onPatternStart() {
                switch (stage) {
                    case StatusWrong:
                        // After a mismatch, starting a new drawing cancels the pending reset and
                        // restarts at StatusInit. This drawing is then taken as a new first
                        // pattern, because setStage already cleared firstPattern.
                        handler.removeMessages(1);
                        setStage(PatternStage.StatusInit);
                        break;
                    case StatusShort:
                        // Drawing again while the short-pattern message is shown cancels the
                        // delayed reset so it cannot discard this drawing.
                        handler.removeMessages(2);
                        setStage(PatternStage.StatusInit);
                        break;
                    case StatusSecond:
                        // Cancels the delayed clear from StatusNew so it cannot erase the
                        // confirmation while it is being drawn.
                        handler.removeMessages(0);
                        break;
                }
            }
        });
    }

    @Override
    public void onClick(View v) {

    }

    // 0 clears the first pattern, 1 and 2 clear it and start over
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    if (patternView != null)
                        patternView.clearPattern();
                    break;
                case 1:
                case 2:
                    if (patternView != null)
                        patternView.clearPattern();
                    // Messages 1 and 2 both return to StatusInit, so the next drawing is treated
                    // as a first pattern again.
                    setStage(PatternStage.StatusInit);
                    break;
            }
        }
    };

    private void setStage(PatternStage newStage) {
        stage = newStage;
        switch (stage) {
            case StatusInit:
                messageText.setText( R.string.superlock_set_pattern_tip);
                break;
            case StatusShort:
                messageText.setText( R.string.superlock_set_pattern_four_point);
                patternView.showWrongPattern();
                // Removing any earlier message 2 keeps only one pending reset, so each repeated
                // short drawing restarts the 800 ms timer.
                handler.removeMessages(2);
                handler.sendEmptyMessageDelayed(2, 800);
                break;
            case StatusNew:
                messageText.setText( R.string.superlock_set_pattern_input_again);
                // The stage advances to StatusSecond at once; StatusNew only triggers the prompt
                // and the delayed clear of the first drawing.
                stage = PatternStage.StatusSecond;
                handler.removeMessages(0);
                handler.sendEmptyMessageDelayed(0, 800);
                break;
            case StatusSecond:
                break;
            case StatusWrong:
                // Clearing the first pattern here means a mismatch requires a whole new pair of
                // drawings rather than a retry of the confirmation.
                firstPattern = null;
                patternView.showWrongPattern();
                messageText.setText( R.string.superlock_set_pattern_two_error);
                // Besides the widget's error state, the message text is shaken to draw attention
                // to the mismatch.
                EditTextShaker.shake(messageText);
                handler.removeMessages(1);
                handler.sendEmptyMessageDelayed(1, 800);
                break;
            case StatusCorrect:
                submitPattern();
                break;
        }

    }

    private void submitPattern() {
        // Pattern choices are saved with type 2, the password screen with type 1.
        LockSettings.savePassword(this, firstPattern, lockExtra, 2);
        finish();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing every pending message stops delayed clears or stage changes from running after
        // the activity is destroyed.
        handler.removeCallbacksAndMessages(null);
    }
}
