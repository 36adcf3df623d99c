/*
 * Shows a panel where the user recovers access by answering their saved security question. The
 * constructors inflate the layout, bind the question text and the cancel and confirm buttons, and
 * create a ForgotPassController. setShown toggles visibility, registers this view as the
 * controller's callback, starts or stops the controller, and shows or hides the soft keyboard. The
 * panel closes on cancel, on a correct answer, or when the controller calls onClose, and each
 * close notifies the optional listener.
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

import com.taldario.stats.EventReporter;
import com.taldario.lock.controller.ForgotPassController;
import com.taldario.lock.utils.EditTextShaker;
import com.taldario.lock.utils.LockSettings;
import com.taldario.lock.utils.PassUtils;
import com.taldario.locker.R;

public class SuperForgotPassRelative extends RelativeLayout implements View.OnClickListener, ForgotPassController.ForgotPassCallback {
    TextView passTypeText;
    TextView questionText;
    TextView sureText;

    TextView cancelText;

    EditText answerInput;

    private ForgotPassController passController;
    private InputMethodManager inputMethodManager;
    private Context context;
    private ForgotPassListener listener;

    public SuperForgotPassRelative(Context context) {
        super(context);
        initView(context);
    }

    public SuperForgotPassRelative(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public SuperForgotPassRelative(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    /**
     * Stores the context before bindViews, because bindViews reads the field to load the question,
     * and inflates first so findViewById finds the children.
     */
    private void initView(final Context context) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.layout_superlock_forgot_pass_pattern, this);
        bindViews();
        passController = new ForgotPassController(this.context);
        inputMethodManager = (InputMethodManager) this.context.getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    private void bindViews() {
        passTypeText = findViewById(R.id.m_text_pass_type);
        questionText = findViewById(R.id.m_text_question_or_email);
        cancelText = findViewById(R.id.m_text_cancle);
        sureText = findViewById(R.id.m_text_sure);

        answerInput = findViewById(R.id.m_edit_input_answer);

        cancelText.setOnClickListener(this);
        sureText.setOnClickListener(this);

        // The question is read only here, once per instance.
        String question = PassUtils.getQuestion(context);
        passTypeText.setText(R.string.question_forgot);
        questionText.setText(question);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.m_text_cancle) {
            close();
        } else if (id == R.id.m_text_sure) {
            checkAnswer();
            EventReporter.report(context, 1216);
        }
    }

    /**
     * A correct answer sets the pass type to 1 and closes. A wrong answer leaves the panel open
     * with the typed text kept, and shakes the field.
     */
    private void checkAnswer() {
        String answer = answerInput.getText().toString();
        if (PassUtils.checkAnswer(context, answer)) {
            LockSettings.setPassType(context, 1);
            close();
        } else {
            EditTextShaker.shake(answerInput);
            EventReporter.report(context, 1215);
        }
    }

    /**
     * All close paths meet here, and the view is already GONE when the listener runs.
     */
    private void close() {
        setShown(false);
        if (listener != null) {
            listener.onClosed();
        }
    }

    /**
     * 设置是否显示
     */
    public void setShown(boolean show) {
        // The callback is attached before start, so controller events reach this view, and it is
        // detached before stop.
        if (show) {
            setVisibility(VISIBLE);
            passController.setCallback(this);
            passController.start();
        } else {
            setVisibility(GONE);
            passController.setCallback(null);
            passController.stop();
        }
        // The field is cleared on both show and hide, so an old answer never carries over.
        answerInput.setText("");
        setInputFocus(show);
    }

    /**
     * 设置输入框焦点
     */
    public void setInputFocus(boolean focus) {
        if (focus) {
            // Both focusable flags are set so that requestFocus can succeed in touch mode before
            // the keyboard is asked for.
            answerInput.setFocusable(true);
            answerInput.setFocusableInTouchMode(true);
            answerInput.requestFocus();
            inputMethodManager.showSoftInput(answerInput, 0);
        } else {
            // Hiding uses the field's window token instead of its focus state.
            inputMethodManager.hideSoftInputFromWindow(answerInput.getWindowToken(), 0);
        }
    }

    @Override
    public void onClose() {
        // A close requested by the controller also notifies the listener.
        close();
    }

    @Override
    public void onHide() {

    }


    public interface ForgotPassListener {
        void onClosed();
    }

    /**
     * Only one listener is held: a new call replaces the old one, and null removes it.
     */
    public void setOnForgotPassLinstener(ForgotPassListener l) {
        listener = l;
    }
}
