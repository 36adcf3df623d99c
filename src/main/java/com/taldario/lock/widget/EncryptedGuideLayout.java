/*
 * Security-question setup panel where the user picks a question from a dropdown, types an answer,
 * and either saves or skips. Saving stores the question and answer through PasswordHelper, claims
 * a credit reward when the entry source is 0, and then calls the listener's onFinished. Skipping
 * calls onFinished and reports an event without storing anything. The save button's selected state
 * follows whether the trimmed answer is non-empty.
 */
package com.taldario.lock.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.taldario.common.animation.ViewAnimator;
import com.taldario.common.text.SimpleTextWatcher;
import com.taldario.common.widget.DropdownSpinner;
import com.taldario.lock.unlock.PasswordHelper;
import com.taldario.locker.R;
import com.taldario.stats2.EventReporter;
import com.taldario.util.RewardHelper;

public class EncryptedGuideLayout extends FrameLayout implements View.OnClickListener {
    private TextView saveButton;
    private TextView skipButton;

    private TextView answerLabel;
    private TextView issuesLabel;
    private TextView questionText;
    private View moreImage;

    private EditText answerEdit;
    private String[] questionArray;
    private View answerLayout;
    private DropdownSpinner questionPopup;

    /**
     * Stays 0 unless setPassEnterFrom is called, and 0 is the value that claims the reward on
     * save.
     */
    private int enterFrom;
    private OnEncryptSaveListener encryptListener;
    /**
     * Starts as the first question and changes only when a dropdown item is picked.
     */
    private String selectedQuestion;

    public EncryptedGuideLayout(Context context) {
        this(context, null);
    }

    public EncryptedGuideLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EncryptedGuideLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.layout_encrypt_guide, this);
        saveButton = (TextView) findViewById(R.id.tv_save);
        skipButton = (TextView) findViewById(R.id.tv_skip);
        answerLabel = (TextView) findViewById(R.id.tv_answer);
        issuesLabel = (TextView) findViewById(R.id.tv_security_issues);
        questionText = (TextView) findViewById(R.id.tv_question);

        answerEdit = (EditText) findViewById(R.id.et_answer);
        answerLayout = findViewById(R.id.ll_answer);

        // Each label is the step_num text for its step, then a colon, then the step's title.
        issuesLabel.setText(getResources().getString(R.string.step_num, 1) + ":" + getResources().getString(R.string.pass_guide_issue));
        answerLabel.setText(getResources().getString(R.string.step_num, 2) + ":" + getResources().getString(R.string.pass_guide_answer));

        questionArray = getResources().getStringArray(R.array.question_arrays);
        // Selection is visual only. Tapping save still calls saveAnswer, which rejects an
        // empty or blank answer.
        saveButton.setSelected(false);
        saveButton.setOnClickListener(this);
        skipButton.setOnClickListener(this);
        answerEdit.setOnEditorActionListener(new EditText.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    saveAnswer();
                }
                // Returning true consumes every editor action, not only Done.
                return true;
            }
        });
        answerEdit.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                if (TextUtils.isEmpty(s.toString().trim()))
                    saveButton.setSelected(false);
                else
                    saveButton.setSelected(true);
            }
        });

        // Needs question_arrays to have at least one entry, or this indexing throws.
        selectedQuestion = questionArray[0];
        questionText.setText(selectedQuestion);
        // Reloads the same array resource already read above.
        questionArray = getResources().getStringArray(R.array.question_arrays);
        moreImage = findViewById(R.id.img_more);
        findViewById(R.id.img_more).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                showQuestionPopup();
            }
        });
    }

    private void showQuestionPopup() {
        // A new dropdown is built on each tap; item positions index questionArray, read from the
        // same array resource, so position n selects the nth question.
        questionPopup = new DropdownSpinner(getContext(), R.array.question_arrays, 2, new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectedQuestion = questionArray[position];
                questionText.setText(selectedQuestion);
                questionPopup.dismiss();
            }
        });
        // 当questionPop显示时隐藏答案栏
        questionPopup.setListener(new DropdownSpinner.DropdownListener() {
            @Override
            public void onDismiss() {
                // Fades the answer row back in over 300 ms once the dropdown closes.
                ViewAnimator.fadeRange(answerLayout, true, 300L, 0f, 1f);
            }

            @Override
            public void onShow() {
                ViewAnimator.fadeRange(answerLayout, false, 300L, 1f, 0f);
            }
        });
        questionPopup.show(moreImage, 2);
    }

    private void saveAnswer() {
        // Only the trimmed text is checked; the answer is stored with any surrounding spaces, so "
        // blue " is saved as typed.
        String answer = answerEdit.getText().toString();
        if (TextUtils.isEmpty(answer.trim()))
            return;

        // Both values are written before the listener runs, so onFinished sees the new question
        // and answer already stored.
        PasswordHelper.setSecurityQuestionDesc(getContext(), selectedQuestion);
        PasswordHelper.setSecurityQuestionAnswer(getContext(), answer);

        if (enterFrom == 0) {
            RewardHelper.claimCreditReward(13);
        }

        if (encryptListener != null) {
            encryptListener.onFinished();
        }
    }

    /**
     * Takes a View visibility constant such as VISIBLE or GONE, and does nothing if the skip view
     * was not found.
     */
    public void setSkipViewVisible(int visible) {
        if (skipButton != null)
            skipButton.setVisibility(visible);
    }

    public void setPassEnterFrom(int form) {
        this.enterFrom = form;
    }

    public void setOnEncryptSaveListener(OnEncryptSaveListener encryptListener) {
        this.encryptListener = encryptListener;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_save) {
            saveAnswer();
        } else if (id == R.id.tv_skip) {
            // Skipping stores nothing; the listener runs before the skip event is reported.
            if (encryptListener != null)
                encryptListener.onFinished();
            EventReporter.reportName("security_issue_skip");
        }
    }

    public interface OnEncryptSaveListener {
        void onFinished();
    }
}
