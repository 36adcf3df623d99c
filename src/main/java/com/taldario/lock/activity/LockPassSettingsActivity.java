/*
 * Settings screen for the super lock, offering none, pattern or PIN, plus a system-lock hint shown
 * when LockerStats asks for it. onResume rereads the stored type to mark a row and refreshes the
 * hint. A tap either stores "none" directly or opens PassGuideActivity through LockNavigator with
 * the current passMode. Leaving by the back key or the title bar calls LockNavigator.restartLock
 * with passMode. The static instance field points to this screen from initViews until exit, the
 * "none" option or destruction.
 */
package com.taldario.lock.activity;

import android.graphics.Paint;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taldario.common.widget.SLTitleBar;
import com.taldario.lock.unlock.LockNavigator;
import com.taldario.lock.unlock.PasswordHelper;
import com.taldario.locker.R;
import com.taldario.locker.launch.LockerLauncher;
import com.taldario.locker.launch.LockerStats;
import com.taldario.prefs.ChargingPrefs;
import com.taldario.stats.EventReporter;
import com.zalrelin.core.FantasyUtils;

public class LockPassSettingsActivity extends BaseSuperLockActivity implements View.OnClickListener {

    private TextView noneText;
    private TextView patternText;
    private TextView passText;
    private TextView systemText;
    private RelativeLayout noneLayout;
    private LinearLayout passLayout;
    private LinearLayout patternLayout;
    private boolean redirected;

    @Override
    protected void initViews() {
        ((SLTitleBar) findViewById(R.id.superlock_title_bar)).setOnTitleBarBackListener(new SLTitleBar.OnTitleBarBackListener() {
            @Override
            public void onBack() {
                // The title bar back restarts the lock and finishes this screen, like the back key
                // below.
                exitSettings();
                finish();
            }
        });

        systemText = (TextView) findViewById(R.id.lock_pass_setting_system);
        noneText = (TextView) findViewById(R.id.lock_text_none);
        patternText = (TextView) findViewById(R.id.lock_text_pattern);
        passText = (TextView) findViewById(R.id.lock_text_pass);

        noneLayout = (RelativeLayout) findViewById(R.id.lock_relative_none);
        passLayout = (LinearLayout) findViewById(R.id.lock_linear_pass);
        patternLayout = (LinearLayout) findViewById(R.id.lock_linear_pattern);

        // setFlags replaces every paint flag, so anti-aliasing is set together with the underline.
        systemText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        systemText.setOnClickListener(this);
        noneLayout.setOnClickListener(this);
        passLayout.setOnClickListener(this);
        patternLayout.setOnClickListener(this);

        // Set in initViews, before onInitialize. Cleared by exitSettings, by the "none" option and
        // when this screen is destroyed.
        instance = this;
    }

    @Override
    protected void onInitialize(Bundle savedInstanceState) {
        EventReporter.report(getApplicationContext(), 1204);
    }

    private void updateSystemLockHint() {
        // Runs on every resume, so both show events are reported each time the screen comes back
        // while the hint applies.
        if (LockerStats.shouldShowSysLockHint(getApplicationContext())) {
            systemText.setVisibility(View.VISIBLE);
            EventReporter.report(getApplicationContext(), 1221);
            com.taldario.stats2.EventReporter.reportEvent("sys_lock_yellow_show");
        } else {
            systemText.setVisibility(View.GONE);
        }
    }

    private void setTextSelection(boolean noneSelect, boolean patternSelect, boolean passSelect) {
        noneText.setSelected(noneSelect);
        patternText.setSelected(patternSelect);
        passText.setSelected(passSelect);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The key event is still passed to super after finish is requested.
            exitSettings();
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    private void exitSettings() {
        instance = null;
        // passMode, read from extra_pass_mode at creation, is handed to restartLock.
        LockNavigator.restartLock(this, passMode);
    }

    public static LockPassSettingsActivity instance;

    @Override
    protected void onDestroy() {
        // Clears instance only if it still points here, so a newer screen stays registered.
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }

    @Override
    public void onHomePressed() {
        // The base does nothing on home, so finish is what closes the screen; exitSettings is not
        // called on this path.
        super.onHomePressed();
        finish();
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshSelection();
        updateSystemLockHint();
    }

    private void refreshSelection() {
        boolean s_quem_isempty = PasswordHelper.isSecurityQuestionEmpty(getApplicationContext());
        int mode;
        if (s_quem_isempty) {
            // An empty security question forces the super-lock type to 0 and marks "none",
            // whatever was stored.
            PasswordHelper.setSuperLockType(getApplicationContext(), 0 /*no lock*/);
            setTextSelection(true, false, false);
        } else {
            mode = PasswordHelper.getSuperLockType(getApplicationContext());
            if (2 == mode) {//pattern
                setTextSelection(false, true, false);
            } else if (1 == mode) {//pass
                setTextSelection(false, false, true);
            } else {
                setTextSelection(true, false, false);
            }
        }
    }


    @Override
    public void onClick(View v) {
        final int id = v.getId();
        if (id == R.id.lock_relative_none) {
            int mode = PasswordHelper.getSuperLockType(getApplicationContext());
            // With passMode 0 and a lock already set, the stored type is reset to 0 without
            // changing the row selection.
            if (passMode == 0 && mode != 0) {
                PasswordHelper.setSuperLockType(this, 0);
            } else if (passMode == 0 && mode == 0 || passMode == 1) {
                setTextSelection(true, false, false);
                PasswordHelper.setSuperLockType(getApplicationContext(), 0);
            }

            // instance is set in initViews, so this normally finishes the current screen; the
            // screen stays open if the field was already cleared.
            if (LockPassSettingsActivity.instance != null) {
                LockPassSettingsActivity.instance.finish();
                LockPassSettingsActivity.instance = null;
            }

            ChargingPrefs.putBoolean(this, "sp_key_l_s_b", false);

            EventReporter.report(getApplicationContext(), 1205);
            com.taldario.stats2.EventReporter.reportName("setting_pass_none");
        } else if (id == R.id.lock_linear_pattern) {
            // passMode is passed through, and the third argument picks the guide: 2 for pattern
            // here, 1 for PIN below.
            LockNavigator.startPassActivity(this, passMode, 2, PassGuideActivity.class);
            EventReporter.report(getApplicationContext(), 1206);
            com.taldario.stats2.EventReporter.reportName("setting_pass_pattern");
        } else if (id == R.id.lock_linear_pass) {
            LockNavigator.startPassActivity(this, passMode, 1, PassGuideActivity.class);
            EventReporter.report(getApplicationContext(), 1207);
            com.taldario.stats2.EventReporter.reportName("setting_pass_pin");
        } else if (id == R.id.lock_pass_setting_system) {
            // Tapping the system-lock hint calls LockerLauncher.initLocker with the application
            // context.
            LockerLauncher.initLocker(getApplicationContext());
            EventReporter.report(getApplicationContext(), 1222);
            com.taldario.stats2.EventReporter.reportName("yellow_go_sys_lock");
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_password_settings_superlock;
    }

    @Override
    protected void onCreate(android.os.Bundle savedInstanceState) {
        // On a non-zero privacy status the base onCreate still runs in full, including initViews,
        // which sets instance, before finish is called.
        if (FantasyUtils.getPrivacyStatus(this) != 0) {
            redirected = true;
            super.onCreate(savedInstanceState);
            super.finish();
            return;
        }
        super.onCreate(savedInstanceState);
    }

}
