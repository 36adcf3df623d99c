/*
 * Final step of setting a password or pattern: the user picks a security question and types an
 * answer, and only then is the new secret stored. onCreate reads extra_activity, extra_lock_type
 * and extra_pass_pattern before building the views. Saving writes the question, the answer and the
 * secret, sets the lock type, closes the settings screen, and then goes to HomeActivity or calls
 * LockSettings.finishLockSetting depending on source. Pressing back instead sets the lock type to
 * 0.
 */
package com.taldario.lock.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.taldario.battery.HomeActivity;
import com.taldario.stats.EventReporter;
import com.taldario.lock.util.LockSettings;
import com.taldario.lock.util.PassUtils;
import com.taldario.lock.widget.SuperLockSpinner;
import com.taldario.locker.R;

/**
 * SuperLock设置密码以后显示，用于设置安全问题。
 */
public class SuperLockSecurityQuestionActivity extends Activity implements View.OnClickListener {
    TextView questionHeader;
    private SuperLockSpinner questionSpinner;
    private EditText questionEdit;
    private Button saveButton;
    private String selectedQuestion;
    private int selectedIndex;
    private String[] questions;

    private int lockType;
    /**
     * Secret handed over by the previous setup screen; it is written as a password or a pattern,
     * according to lockType, only when the question is saved.
     */
    private String passPattern;
    /**
     * Read from extra_activity. A value of 0 opens HomeActivity after saving, and any other value
     * calls LockSettings.finishLockSetting.
     */
    public int source = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        Intent i = getIntent();
        source = i.getIntExtra("extra_activity", 0);
        this.lockType = i.getIntExtra("extra_lock_type", 0);
        this.passPattern = i.getStringExtra("extra_pass_pattern");
        initViews();
        init(savedInstanceState);

        // FLAG_TRANSLUCENT_STATUS exists only from API 19, hence the version check.
        if (Build.VERSION.SDK_INT >= 19) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    protected int getLayoutId() {
        return R.layout.activity_security_question;
    }

    protected void initViews() {
        questionSpinner = (SuperLockSpinner) findViewById(R.id.superlock_spinner);
        saveButton = (Button) findViewById(R.id.button_save);
        questionHeader = (TextView) findViewById(R.id.textQuesHeader);
        questionEdit = (EditText) findViewById(R.id.lock_edit_question);

        saveButton.setOnClickListener(this);
        questionEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The button's selected state shows whether a non-blank answer is present. The
                // click handler repeats the same test, so pressing an unselected button saves
                // nothing.
                String ans = s.toString().trim();
                if (TextUtils.isEmpty(ans)) {
                    saveButton.setSelected(false);
                } else {
                    saveButton.setSelected(true);
                }
            }
        });

        questionSpinner.setOnClickListener(this);
        questions = getResources().getStringArray(R.array.question_arrays);
        // selectedIndex starts at 0, so the first question is preselected and is the one used if
        // the user never opens the list.
        selectedQuestion = questions[selectedIndex].toString();

        questionSpinner.setSpinnerTitle(questions[selectedIndex].toString());
        questionSpinner.setItems(R.array.question_arrays, selectedIndex, new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Index and text are updated together, so saveQuestion stores the question shown
                // in the title.
                selectedIndex = position;
                selectedQuestion = questions[position].toString();
                questionSpinner.dismissPopup();
                questionSpinner.setSpinnerTitle(questions[selectedIndex].toString());
            }
        });
    }

    protected void init(Bundle savedInstanceState) {
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        EventReporter.report(getApplicationContext(), 1208);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.superlock_spinner:
                questionSpinner.showPopup(selectedIndex);
                break;
            case R.id.button_save:
                String ans = questionEdit.getText().toString();
                // Blank answers are ignored, but the untrimmed text is what gets saved.
                if (!TextUtils.isEmpty(ans.trim())) {
                    saveQuestion(ans);
                    EventReporter.report(getApplicationContext(), 1209);
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // The stored type becomes 0. No new secret was written, because that happens only in
        // saveQuestion.
        super.onBackPressed();
        PassUtils.setLockType(getApplicationContext(), 0);
    }

    /**
     * Writes the question and answer first, then the secret (lockType 1 as a password, 2 as a
     * pattern), then the type itself. Any other lockType stores no secret but still writes the
     * type.
     */
    private void saveQuestion(String ans) {
        PassUtils.saveSecurityQuestion(getApplicationContext(), selectedQuestion);
        PassUtils.saveSecurityAnswer(getApplicationContext(), ans);
        LockSettings.markSecurityQuestionSet(getApplicationContext());
        if (null != SuperLockPassSettingsActivity.instance) {
            SuperLockPassSettingsActivity.instance.finish();
        }
        if (1 == lockType) {
            PassUtils.savePassword(getApplicationContext(), this.passPattern);
        } else if (2 == lockType) {
            PassUtils.savePattern(getApplicationContext(), this.passPattern);
        }

        PassUtils.setLockType(getApplicationContext(), this.lockType);
        if (source == 0) {
            Intent intent = new Intent(getApplicationContext(), HomeActivity.class);
            startActivity(intent);
        } else {
            LockSettings.finishLockSetting(getApplicationContext());
        }
        finish();
        Toast.makeText(this, R.string.lock_security_success, Toast.LENGTH_SHORT).show();
    }
}
