/*
 * Lets the user pick pattern or PIN for the app lock, and marks the current choice from
 * PasswordHelper each time the screen resumes. It builds on BaseSuperLockActivity, whose onCreate
 * runs initViews and then onInitialize, so the view fields and targetClass are set before instance
 * is published. A tap on either row opens PassGuideActivity through LockNavigator with the chosen
 * lock type. The static instance field points to this screen from onInitialize until it is
 * destroyed.
 */
package com.taldario.lock.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taldario.applock.activity.AppLockMainActivity;
import com.taldario.lock.unlock.LockNavigator;
import com.taldario.lock.unlock.PasswordHelper;
import com.taldario.locker.R;
import com.taldario.stats.EventReporter;
import com.zalrelin.core.FantasyUtils;

public class AppLockPassSettingsActivity extends BaseSuperLockActivity implements View.OnClickListener {

    private boolean redirected;

    private TextView patternText;
    private TextView passText;
    private LinearLayout passLayout;
    private LinearLayout patternLayout;

    @Override
    protected void initViews() {

        // This screen reuses the super-lock settings layout, so the system-lock hint and the
        // "none" row are hidden and only pattern or PIN can be picked.
        findViewById(R.id.lock_pass_setting_system).setVisibility(View.GONE);
        findViewById(R.id.lock_relative_none).setVisibility(View.GONE);

        patternText = (TextView) findViewById(R.id.lock_text_pattern);
        passText = (TextView) findViewById(R.id.lock_text_pass);

        passLayout = (LinearLayout) findViewById(R.id.lock_linear_pass);
        patternLayout = (LinearLayout) findViewById(R.id.lock_linear_pattern);

        passLayout.setOnClickListener(this);
        patternLayout.setOnClickListener(this);

        // passMode was read from the extra_pass_mode intent extra by the base onCreate before
        // initViews runs, which is why it can be tested here.
        if (passMode == 3) {
            targetClass = AppLockMainActivity.class;
        }
    }

    /**
     * Static across the process. This class sets instance in onInitialize and clears it in onDestroy.
     */
    public static AppLockPassSettingsActivity instance;
    public static Class targetClass;

    @Override
    protected void onInitialize(Bundle savedInstanceState) {
        instance = this;

        EventReporter.report(getApplicationContext(), 1204);
    }

    private void setTextSelection(boolean patternSelect, boolean passSelect) {
        patternText.setSelected(patternSelect);
        passText.setSelected(passSelect);
    }

    @Override
    public void onHomePressed() {
        super.onHomePressed();
        finish();
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshSelection();
    }

    @Override
    public void onDestroy() {
        // The check keeps a newer screen that already replaced instance from being cleared when an
        // older one is destroyed.
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }

    private void refreshSelection() {
        boolean s_quem_isempty = PasswordHelper.isSecurityQuestionEmpty(getApplicationContext());
        int mode;
        if (s_quem_isempty) {
            // An empty security question resets the super-lock type, not the app-lock type, and
            // leaves neither row selected.
            PasswordHelper.setSuperLockType(getApplicationContext(), 0 /*no lock*/);
            setTextSelection(false, false);
        } else {
            // Any app-lock type other than 2 or 1, such as 0, selects neither row.
            mode = PasswordHelper.getAppLockType(getApplicationContext());
            if (2 == mode) {//pattern
                setTextSelection(true, false);
            } else if (1 == mode) {//pass
                setTextSelection(false, true);
            } else {
                setTextSelection(false,false);
            }
        }
    }

    @Override
    public void onClick(View v) {
        final int id = v.getId();
        if (id == R.id.lock_linear_pattern) {
            // The third argument is the lock type, using the same values as refreshSelection: 2
            // for pattern here and 1 for PIN below. The pass mode argument is fixed at 2.
            LockNavigator.startPassActivity(this, 2, 2, PassGuideActivity.class);
            EventReporter.recordEvent(1206);
        } else if (id == R.id.lock_linear_pass) {
            LockNavigator.startPassActivity(this, 2, 1, PassGuideActivity.class);
            EventReporter.recordEvent(1207);
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_password_settings_superlock;
    }

    @Override
    protected void onCreate(android.os.Bundle savedInstanceState) {
        // On a non-zero privacy status the base onCreate still inflates the layout and runs
        // initViews and onInitialize before the screen is finished.
        if (FantasyUtils.getPrivacyStatus(this) != 0) {
            redirected = true;
            super.onCreate(savedInstanceState);
            super.finish();
            return;
        }
        super.onCreate(savedInstanceState);
    }

}
