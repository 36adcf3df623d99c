/*
 * Forgot-password panel that shows the stored security question and checks the typed answer
 * through PasswordHelper. A correct answer calls onVerified and hides the panel, while a wrong one
 * shakes the input and reports an error event. setShown sets visibility and keeps a Home-key
 * watcher registered only while the panel is visible. It also clears the answer and opens or
 * closes the keyboard. Cancel and a Home press both hide the panel and call onCancel.
 */
package com.taldario.lock.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taldario.common.animation.ViewAnimator;
import com.taldario.stats.EventReporter;
import com.taldario.lock.unlock.PasswordHelper;
import com.taldario.locker.R;

import org.zenverel.guide.HomeKeyWatcher;

/**
 * @Description: 密码丢失checkview
 */
public class LockForgotPassRelative extends RelativeLayout implements View.OnClickListener, HomeKeyWatcher.HomeKeyListener {
    private Context context;
    TextView passTypeText;
    TextView questionText;
    TextView cancelText;
    TextView sureText;
    EditText answerEdit;

    /**
     * Created in initView but listens only between setShown(true) and setShown(false).
     */
    private HomeKeyWatcher homeKeyWatcher;
    private OnForgotPassListener forgotPassListener;
    private InputMethodManager inputMethodManager;

    public LockForgotPassRelative(Context context) {
        super(context);
        initView(context);
    }

    public LockForgotPassRelative(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public LockForgotPassRelative(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.layout_superlock_forgot_pass_pattern, this);
        // The question is read once here, so a question stored after construction is not shown by
        // this instance.
        findViews();

        homeKeyWatcher = new HomeKeyWatcher(this.context);
        inputMethodManager = (InputMethodManager) this.context.getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    private void findViews() {
        passTypeText = (TextView) findViewById(R.id.m_text_pass_type);
        questionText = (TextView) findViewById(R.id.m_text_question_or_email);
        cancelText = (TextView) findViewById(R.id.m_text_cancle);
        sureText = (TextView) findViewById(R.id.m_text_sure);
        answerEdit = (EditText) findViewById(R.id.m_edit_input_answer);
        cancelText.setOnClickListener(this);
        sureText.setOnClickListener(this);

        String question = PasswordHelper.getSecurityQuestionDesc(context);
        passTypeText.setText(R.string.question_forgot);
        questionText.setText(question);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.m_text_cancle) {
            cancelForgotPass();
        } else if (id == R.id.m_text_sure) {
            verifyAnswer();
            // Reported after every press of the confirm button, whether or not the answer matched.
            EventReporter.report(context, 1216);
        }
    }

    private void verifyAnswer() {
        String answer = answerEdit.getText().toString();
        // The typed text is checked as is, without trimming.
        boolean isPassed = PasswordHelper.checkSecurityAnswer(context, answer);
        if (isPassed) {
            // The listener is told before the panel hides and the keyboard closes.
            if (forgotPassListener != null)
                forgotPassListener.onVerified();
            setShown(false);
            com.taldario.stats2.EventReporter.reportName("forgot_ok_success");
        } else {
            // Shakes for 600 ms and leaves the wrong answer in the field.
            ViewAnimator.shakeWithDuration(answerEdit, 600);
            EventReporter.recordEvent(1215);
            com.taldario.stats2.EventReporter.reportName("forgot_ok_error");
        }
    }

    private void cancelForgotPass() {
        // Hides before calling onCancel, so the watcher is already unregistered when the listener
        // runs.
        setShown(false);
        if (forgotPassListener != null)
            forgotPassListener.onCancel();
    }

    public void setShown(boolean shown) {
        setVisibility(shown ? VISIBLE : GONE);
        if (shown) {
            homeKeyWatcher.setListener(this);
            homeKeyWatcher.register();
        } else {
            // The listener is cleared as well as unregistered so no Home press reaches a hidden
            // panel.
            homeKeyWatcher.setListener(null);
            homeKeyWatcher.unregister();
        }

        // Runs on both show and hide, so the field always starts empty.
        answerEdit.setText("");
        toggleSoftInput(shown);
    }

    public void toggleSoftInput(boolean shown) {
        if (shown) {
            // The field must be focusable and focused for showSoftInput to open the keyboard on
            // it.
            answerEdit.setFocusable(true);
            answerEdit.setFocusableInTouchMode(true);
            answerEdit.requestFocus();
            inputMethodManager.showSoftInput(answerEdit, 0);
        } else {
            // Hiding uses the field's window token rather than its focus.
            inputMethodManager.hideSoftInputFromWindow(answerEdit.getWindowToken(), 0);
        }
    }

    @Override
    public void onHomePressed() {
        // Takes the same path as the Cancel button.
        cancelForgotPass();
    }

    @Override
    public void onRecentAppsPressed() {

    }

    public void setOnForgotPassListener(OnForgotPassListener forgotPassListener) {
        this.forgotPassListener = forgotPassListener;
    }

    public interface OnForgotPassListener {
        void onVerified();

        void onCancel();
    }
}
