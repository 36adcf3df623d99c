/*
 * Settings screen where the user picks no lock, a pattern or a password for the super lock.
 * onResume marks the stored type in the three rows and shows a link to system lock settings only
 * when a system lock is enabled. Clicks depend on entryType from the base class. With entryType 0
 * and a lock already set, the user must first confirm the current lock on the confirm screen.
 * Otherwise no-lock is applied here, and pattern or password opens its setup screen. The static
 * instance lets those later screens finish this one once a change is complete.
 */
package com.taldario.lock.activity;

import android.content.SharedPreferences;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taldario.app.LockerApplication;
import com.taldario.launcher.prefs.LauncherPrefs;
import com.taldario.stats.EventReporter;
import com.taldario.lock.util.LockSettings;
import com.taldario.lock.util.PassUtils;
import com.taldario.locker.R;

/**
 * Super Lock 设置
 */
public class SuperLockPassSettingsActivity extends BaseSuperLockActivity implements View.OnClickListener {

    private TextView systemText;
    private RelativeLayout noneLayout;
    private LinearLayout patternLayout;
    private LinearLayout passLayout;
    private TextView noneText;
    private TextView patternText;
    private TextView passText;
    /**
     * Set in init and cleared in onDestroy. Other screens finish the settings screen through this
     * reference.
     */
    public static SuperLockPassSettingsActivity instance;

    SharedPreferences preferences;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_password_settings_superlock;
    }

    @Override
    protected void initViews() {
        systemText = (TextView) findViewById(R.id.lock_pass_setting_system);
        noneText = (TextView) findViewById(R.id.lock_text_none);
        patternText = (TextView) findViewById(R.id.lock_text_pattern);
        passText = (TextView) findViewById(R.id.lock_text_pass);

        noneLayout = (RelativeLayout) findViewById(R.id.lock_relative_none);
        passLayout = (LinearLayout) findViewById(R.id.lock_linear_pass);
        patternLayout = (LinearLayout) findViewById(R.id.lock_linear_pattern);

        // Underline plus anti-aliasing makes the system-settings text look like a link.
        systemText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        systemText.setOnClickListener(this);
        noneLayout.setOnClickListener(this);
        passLayout.setOnClickListener(this);
        patternLayout.setOnClickListener(this);
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        instance = this;
        this.preferences = LauncherPrefs.getPreferences(LockerApplication.context);
        EventReporter.report(getApplicationContext(), 1204);
    }

    @Override
    protected void onDestroy() {
        // The reference is cleared only if it still points here, so a newer instance that already
        // replaced it is kept.
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }

    private void updateSystemVisibility() {
        if (LockSettings.isSystemLockEnabled(getApplicationContext())) {
            systemText.setVisibility(View.VISIBLE);
            EventReporter.report(getApplicationContext(), 1221);
        } else {
            systemText.setVisibility(View.GONE);
        }
    }

    /**
     * Every call in this class passes exactly one true value, so only one row is ever marked.
     */
    private void setSelection(boolean none, boolean pattern, boolean pass) {
        noneText.setSelected(none);
        patternText.setSelected(pattern);
        passText.setSelected(pass);
    }

    /**
     * Runs again on every return from the confirm or setup screens, so the rows show whatever type
     * those screens saved.
     */
    @Override
    public void onResume() {
        super.onResume();
        refreshSelection();
        updateSystemVisibility();
    }

    private void refreshSelection() {
        // When isPasswordMissing returns true, the stored type is forced to 0 and the no-lock row
        // is selected, so the row and the stored value agree.
        if (PassUtils.isPasswordMissing(getApplicationContext())) {
            PassUtils.setLockType(getApplicationContext(), 0);
            setSelection(true, false, false);
        } else {
            // Type 2 selects the pattern row and 1 the password row; 0 or any other value falls
            // back to no lock.
            int lockType = PassUtils.getLockType(getApplicationContext());
            if (2 == lockType) {
                setSelection(false, true, false);
            } else if (1 == lockType) {
                setSelection(false, false, true);
            } else {
                setSelection(true, false, false);
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.lock_relative_none) {
            int lockType = PassUtils.getLockType(getApplicationContext());
            // Example: entryType 0 with type 2 stored means removing the lock needs confirmation,
            // so the confirm screen is started with target 0. With type 0 stored, or with
            // entryType 1, no-lock is applied at once. Any other entryType only reports the event.
            if (entryType == 0 && lockType != 0) {
                LockSettings.startConfirmActivity(this, 0);
            } else if ((entryType == 0 && lockType == 0) || entryType == 1) {
                setSelection(true, false, false);
                PassUtils.setLockType(getApplicationContext(), 0);
                // Only for entryType 1 are the system link refreshed and finishLockSetting called
                // after the type is cleared.
                if (entryType == 1) {
                    updateSystemVisibility();
                    LockSettings.finishLockSetting(getApplicationContext());
                }
            }

            EventReporter.report(getApplicationContext(), 1205);
        } else if (id == R.id.lock_linear_pattern) {
            int lockType = PassUtils.getLockType(getApplicationContext());
            // Same rule as the no-lock row, with target 2; when no confirmation is needed, pattern
            // setup opens with the current entryType.
            if (entryType == 0 && lockType != 0) {
                LockSettings.startConfirmActivity(this, 2);
            } else if ((entryType == 0 && lockType == 0) || entryType == 1) {
                LockSettings.startSetLockActivity(this, entryType, SuperLockSetPatternActivity.class);
            }

            EventReporter.report(getApplicationContext(), 1206);
        } else if (id == R.id.lock_linear_pass) {
            int lockType = PassUtils.getLockType(getApplicationContext());
            if (entryType == 0 && lockType != 0) {
                // Same rule again, with target 1 for the password.
                LockSettings.startConfirmActivity(this, 1);
            } else if ((entryType == 0 && lockType == 0) || entryType == 1) {
                LockSettings.startSetLockActivity(this, entryType, SuperLockSetPasswordActivity.class);
            }

            EventReporter.report(getApplicationContext(), 1207);
        } else if (id == R.id.lock_pass_setting_system) {
            LockSettings.openSystemLockSettings(getApplicationContext());
            EventReporter.report(getApplicationContext(), 1222);
        }
    }
}
