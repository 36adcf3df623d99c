/*
 * Settings screen with three switch rows and a link to the security issue screen. initData loads
 * each switch's stored state and installs listeners that persist the new state and update the row;
 * two of the listeners also record an event. onClick toggles a row by writing the inverse of the
 * stored value, not of the displayed one. onCreate refuses to open the screen when the privacy
 * status is not zero.
 */
package com.taldario.battery;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;

import butterknife.BindView;
import butterknife.OnClick;

import com.taldario.common.base.BaseActivity;
import com.taldario.common.widget.SLPreference;
import com.taldario.prefs.ChargingPrefs;
import com.taldario.stats.EventReporter;
import com.taldario.lock.activity.SecurityIssueActivity;
import com.taldario.locker.R;
import com.taldario.util.BatteryNotifyUtils;
import com.zalrelin.core.FantasyUtils;

public class AllSettingsActivity extends BaseActivity {
    private boolean redirected;
    @BindView(R.id.preference_quick_app)
    SLPreference quickAppPreference;
    @BindView(R.id.preference_hide_status_bar)
    SLPreference hideStatusBarPreference;
    @BindView(R.id.preference_smart_lock)
    SLPreference mSmartLockPreference;
    @BindView(R.id.preference_security_issue)
    SLPreference mSecurityIssue;

    @Override
    protected void initData(Bundle savedInstanceState) {
        // This default must match the one in onClick. With no stored key the row shows checked,
        // and the first click sets it to false.
        quickAppPreference.setCheckedImmediately(ChargingPrefs.getBoolean(this, "key_quick_a_en", true));
        quickAppPreference.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                ChargingPrefs.putBoolean(AllSettingsActivity.this, "key_quick_a_en", isChecked);
                quickAppPreference.setChecked(isChecked);
                EventReporter.recordEvent(1523);
            }
        });

        // Defaults to false, matching the read in onClick, so a fresh install shows this row
        // unchecked.
        hideStatusBarPreference.setCheckedImmediately(ChargingPrefs.getBoolean(this, "key_hide_status_bar", false));
        hideStatusBarPreference.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                ChargingPrefs.putBoolean(AllSettingsActivity.this, "key_hide_status_bar", isChecked);
                hideStatusBarPreference.setChecked(isChecked);
                EventReporter.recordEvent(1533);
            }
        });

        mSmartLockPreference.setCheckedImmediately(BatteryNotifyUtils.isRemindSwitchOn(getApplicationContext()));
        mSmartLockPreference.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Unlike the other two rows, this state lives in BatteryNotifyUtils rather than
                // ChargingPrefs, and no event is recorded.
                BatteryNotifyUtils.setRemindSwitch(getApplication(), isChecked);
                mSmartLockPreference.setChecked(isChecked);
            }
        });
    }


    @OnClick({R.id.preference_quick_app,
            R.id.preference_hide_status_bar,
            R.id.preference_smart_lock,
            R.id.preference_security_issue})
    public void onClick(View view) {
        // Clicks arrive from the debouncing listeners installed by the generated binder.
        switch (view.getId()) {
            case R.id.preference_quick_app:
                ((SLPreference) view).setChecked(!ChargingPrefs.getBoolean(this, "key_quick_a_en", true));
                break;
            case R.id.preference_hide_status_bar:
                ((SLPreference) view).setChecked(!ChargingPrefs.getBoolean(this, "key_hide_status_bar", false));
                break;
            case R.id.preference_smart_lock:
                mSmartLockPreference.setChecked(!BatteryNotifyUtils.isRemindSwitchOn(getApplicationContext()));
                break;
            case R.id.preference_security_issue:
                // The security row has no switch, so clicking it only opens SecurityIssueActivity.
                startActivity(new Intent(AllSettingsActivity.this, SecurityIssueActivity.class));
                break;
            default:
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_all_settings;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The privacy check runs before super.onCreate. The non-zero branch still calls
        // super.onCreate, as the platform requires, and then finishes at once.
        if (FantasyUtils.getPrivacyStatus(this) != 0) {
            redirected = true;
            super.onCreate(savedInstanceState);
            super.finish();
            return;
        }
        super.onCreate(savedInstanceState);
    }
}
