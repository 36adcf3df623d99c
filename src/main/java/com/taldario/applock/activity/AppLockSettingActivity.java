/*
 * Settings screen for app lock: a switch that turns the feature on or off, a choice of when locked
 * apps lock again, and a row that opens the password settings. initData restores both controls
 * from AppLockPrefs and attaches their listeners. Clicks reach onClick through view binding, and
 * each choice is written straight to preferences and reported as an event.
 */
package com.taldario.applock.activity;

import com.taldario.stats.EventReporter;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;

import butterknife.BindView;
import butterknife.OnClick;

import com.taldario.applock.apps.AppLockChecker;
import com.taldario.applock.prefs.AppLockPrefs;
import com.taldario.applock.prefs.LockedAppsPrefs;
import com.taldario.applock.prefs.RelockManager;
import com.taldario.common.widget.SLPreference;
import com.taldario.lock.activity.AppLockPassSettingsActivity;
import com.taldario.locker.R;
import com.zalrelin.core.FantasyUtils;

/**
 * 应用加锁
 */
public class AppLockSettingActivity extends BaseActivity {

    @BindView(R.id.ap_lock_status)
    SLPreference apLockStatus;
    @BindView(R.id.ap_lock_screen_relock)
    SLPreference apLockScreenRelock;

    /**
     * Label texts loaded from lock_options and indexed by relockOption.
     */
    private String[] relockOptionLabels;
    /**
     * Index of the chosen relock mode. It starts at 0, which is also the default used when no
     * value is stored.
     */
    private int relockOption;
    /**
     * Set when a result for request 11 comes back.
     */
    private boolean mPasswordChanged;
    /**
     * True when onCreate stopped at the privacy check.
     */
    private boolean mFinishEarly;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_applock_preference_setting;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (FantasyUtils.getPrivacyStatus(this) != 0) {
            mFinishEarly = true;
            super.onCreate(savedInstanceState);
            // just drop the flow
            super.finish();
            return;
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        EventReporter.recordEvent(4005);
        // The stored state is applied before the listener is attached, so loading it does not run
        // the change handler.
        apLockStatus.setCheckedImmediately(AppLockPrefs.getBoolean(AppLockSettingActivity.this, AppLockPrefs.KEY_APP_LOCK_ENABLE_FUNC, false));
        apLockStatus.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The old value is read before the new one is written, so AppLockChecker starts
                // only on an off-to-on change. Turning the switch off, or on when it is already
                // on, does not start it.
                boolean enabled = AppLockPrefs.getBoolean(AppLockSettingActivity.this, AppLockPrefs.KEY_APP_LOCK_ENABLE_FUNC, false);
                AppLockPrefs.putBoolean(AppLockSettingActivity.this, AppLockPrefs.KEY_APP_LOCK_ENABLE_FUNC, isChecked);
                if (!enabled && isChecked) {
                    AppLockChecker.startCheck(AppLockSettingActivity.this);
                }
            }
        });

        setupRelockOptions();
    }

    private void setupRelockOptions() {
        // The stored value indexes lock_options directly, so it must lie within that array.
        relockOption = AppLockPrefs.getInt(getApplicationContext(), LockedAppsPrefs.KEY_RELOCK_OPTIONS, relockOption);
        String relockName;
        relockOptionLabels = getResources().getStringArray(R.array.lock_options);
        relockName = relockOptionLabels[relockOption].toString();
        apLockScreenRelock.setSummary(relockName);

        // The list opens with the stored index preselected. Picking position p stores p, sets the
        // summary to label p and resets RelockManager.
        apLockScreenRelock.setOptions(R.array.lock_options, relockOption, new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                apLockScreenRelock.dismissOptions();
                relockOption = position;
                AppLockPrefs.putInt(getApplicationContext(), LockedAppsPrefs.KEY_RELOCK_OPTIONS, relockOption);
                apLockScreenRelock.setSummary(relockOptionLabels[relockOption].toString());
                RelockManager.resetRelock(getApplicationContext());

                // Position 0 reports one set of events and every other position reports the other,
                // so with more than two options all positions after 0 share the second branch.
                if (position == 0) {
                    EventReporter.recordEvent(4006);
                    com.taldario.stats2.EventReporter.reportName("app_lock_re_lock_lock_every_time");
                    com.taldario.stats2.EventReporter.reportSource("app_lock_option_state", "lock_screen_off", "lock_leave_app");
                } else {
                    EventReporter.recordEvent(4007);
                    com.taldario.stats2.EventReporter.reportName("app_lock_re_lock_lock_screen_re_lock");
                    com.taldario.stats2.EventReporter.reportSource("app_lock_option_state", "lock_leave_app", "lock_screen_off");
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Any result code counts here; only the request code is checked.
            case 11:
                mPasswordChanged = true;
                break;
        }
    }

    @OnClick({R.id.ap_lock_status, R.id.ap_lock_screen_relock, R.id.preference_passwordSettings})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ap_lock_status:
                EventReporter.recordEvent(4009);
                // Tapping the row sets the switch to the opposite of the stored value and records
                // one of two events, depending on whether the feature is being turned on or off.
                boolean enabled = AppLockPrefs.getBoolean(getApplicationContext(), AppLockPrefs.KEY_APP_LOCK_ENABLE_FUNC, false);
                apLockStatus.setChecked(!enabled);
                if (!enabled) {
                    EventReporter.recordValue(4010, 1);
                } else {
                    EventReporter.recordValue(4011, 1);
                }
                break;
            case R.id.ap_lock_screen_relock:
                EventReporter.recordEvent(4034);
                com.taldario.stats2.EventReporter.reportName("app_lock_re_lock");
                // Opens the option list with the current choice marked.
                apLockScreenRelock.showOptions(relockOption);
                break;
            case R.id.preference_passwordSettings:
                Intent intent = new Intent(AppLockSettingActivity.this, AppLockPassSettingsActivity.class);
                startActivity(intent);
                EventReporter.recordEvent(4008);
                com.taldario.stats2.EventReporter.reportName("app_lock_unlock_set");
                break;
        }
    }
}
