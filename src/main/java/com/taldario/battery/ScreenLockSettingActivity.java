/*
 * Settings screen for the lock screen. It has a locker on/off switch, unlock-sound and status-bar
 * switches stored in ChargingPrefs, and links to the password, character and style screens.
 * onCreate stops early when the FantasyManager intent or launch checks fail, or when the privacy
 * status is non-zero, and in that case no views are built. Turning the locker on calls
 * BatteryLockerManager.setEnabled directly. Turning it off goes through a confirm dialog whose
 * buttons either close the locker or put the switch back.
 */
package com.taldario.battery;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;

import com.taldario.common.util.WindowFlags;
import com.taldario.common.widget.SLPreference;
import com.taldario.dialog.CustomDialog;
import com.taldario.prefs.ChargingPrefs;
import com.taldario.stats.EventReporter;
import com.taldario.lock.unlock.LockNavigator;
import com.taldario.locker.R;
import com.taldario.locker.activity.CharacterPreviewActivity;
import com.taldario.notification.activity.NotificationSettingActivity;
import com.taldario.notification.manager.NotifyHelper;
import com.taldario.screenstyle.LockScreenStyleActivity;
import com.taldario.util.ViewUtils;
import com.zalrelin.core.FantasyUtils;
import com.zalrelin.manager.FantasyManager;

public class ScreenLockSettingActivity extends Activity implements View.OnClickListener {


    private SLPreference lockPreference;
    private SLPreference unlockSoundPreference;
    private SLPreference lockStatusBarPreference;
    /**
     * Created on first use and reused for later disable attempts.
     */
    private CustomDialog disableDialog;

    /**
     * Set on the early-return paths of onCreate, where no views are created.
     */
    private boolean skipInit;


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        boolean canUseFan = FantasyManager.isReady(getApplicationContext());
        // When either check fails, super.onCreate is still called, as the platform requires, but
        // the activity neither finishes nor sets a layout.
        if (!FantasyManager.checkIntent(this, getIntent(),
                canUseFan, getClass().getName())
                || !FantasyManager.checkLaunch(this, getIntent(),
                canUseFan, getClass().getName())) {
            skipInit = true;
            super.onCreate(savedInstanceState);
            return;
        }

        // A non-zero privacy status finishes the activity right after super.onCreate.
        if (FantasyUtils.getPrivacyStatus(this) != 0) {
            skipInit = true;
            super.onCreate(savedInstanceState);
            super.finish();
            return;
        }

        WindowFlags.apply(getWindow());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_screen_lock_setting);
        EventReporter.recordEvent(1406);
        initViews();
    }

    private void initViews() {
        lockPreference = (SLPreference) findViewById(R.id.preference_lock);
        lockPreference.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Enabling takes effect at once. Disabling does not change the setting here; the
                // switch shows off until the dialog either puts it back or hands over to
                // closeLocker.
                if (isChecked) {
                    BatteryLockerManager.getInstance(getBaseContext()).setEnabled(getBaseContext(), isChecked);
                } else {
                    showDisableDialog();
                }
            }
        });
        findViewById(R.id.preference_passwordSettings).setOnClickListener(this);
        findViewById(R.id.preference_character).setOnClickListener(this);
        findViewById(R.id.preference_screen_style).setOnClickListener(this);
        unlockSoundPreference = (SLPreference) findViewById(R.id.preference_unlock_sound);
        // The stored value is applied before the listener is attached, so restoring it neither
        // writes the preference nor reports a switch.
        unlockSoundPreference.setCheckedImmediately(ChargingPrefs.getBoolean(this, "sp_key_un_l_s", false));
        unlockSoundPreference.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                ChargingPrefs.putBoolean(ScreenLockSettingActivity.this, "sp_key_un_l_s", isChecked);
                unlockSoundPreference.setChecked(isChecked);
                EventReporter.recordEvent(1279);
                // The previous value is reported as the inverse of the new one.
                com.taldario.stats2.EventReporter.reportSwitch("lock_screen_sound", !isChecked, isChecked);
            }
        });
        lockStatusBarPreference = (SLPreference) findViewById(R.id.preference_lock_status_bar);
        lockStatusBarPreference.setCheckedImmediately(ChargingPrefs.getBoolean(this, "sp_key_l_s_b", false));
        lockStatusBarPreference.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                lockStatusBarPreference.setChecked(isChecked);
                ChargingPrefs.putBoolean(lockStatusBarPreference.getContext(), "sp_key_l_s_b", isChecked);
                if (isChecked) {
                    EventReporter.recordEvent(1336);
                } else {
                    EventReporter.recordEvent(1337);
                }
                com.taldario.stats2.EventReporter.reportSwitch("lock_status_bar", !isChecked, isChecked);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (lockPreference != null) {
            // The switch is refreshed from the stored preference on every resume, so it reflects
            // changes made while another screen was in front; an unset preference shows as on.
            lockPreference.setCheckedImmediately(BatteryLockerManager.getInstance(getBaseContext()).isEnabled(this));
        }
    }

    @Override
    public void onClick(View v) {
        // Clicks are routed by view id, and only the three rows registered in initViews reach
        // here.
        int id = v.getId();
        if (id == R.id.preference_passwordSettings) {
            LockNavigator.openPassSettings(ScreenLockSettingActivity.this);
        } else if (id == R.id.preference_character) {
            startActivity(new Intent(ScreenLockSettingActivity.this, CharacterPreviewActivity.class));
            EventReporter.recordEvent(1280);
            com.taldario.stats2.EventReporter.reportName("custom_information");
        } else if (id == R.id.preference_screen_style) {
            startActivity(new Intent(ScreenLockSettingActivity.this, LockScreenStyleActivity.class));
            com.taldario.stats2.EventReporter.reportName("lock_screen_style");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 10 with RESULT_OK moves on to the notification settings only if the
        // notification service is now running.
        if (resultCode == Activity.RESULT_OK && requestCode == 10) {
            if (NotifyHelper.isServiceRunning(ScreenLockSettingActivity.this)) {
                EventReporter.recordEvent(1232);
                com.taldario.stats2.EventReporter.reportSwitch("notify_grant_success", false, true);
                startActivity(new Intent(this, NotificationSettingActivity.class));
            }
        }
    }

    private void showDisableDialog() {
        if (disableDialog == null) {
            disableDialog = new CustomDialog(this);
            disableDialog.setTitle(R.string.disable_locker_dialog_title);
            disableDialog.setMessage(R.string.disable_locker_dialog_message);
            disableDialog.setLeftButton(R.string.al_yes, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ViewUtils.dismissDialog(disableDialog);
                    // Confirming leaves the switch off and passes control to
                    // LockNavigator.closeLocker; setEnabled is not called here.
                    LockNavigator.closeLocker(ScreenLockSettingActivity.this);
                }
            });
            disableDialog.setRightButton(R.string.al_stay, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Staying puts the switch back on, which matches the setting, since it was
                    // never turned off.
                    lockPreference.setChecked(true);
                    ViewUtils.dismissDialog(disableDialog);
                    EventReporter.recordEvent(1114);
                    com.taldario.stats2.EventReporter.reportName("disable_locker_dialog_cancel");
                }
            });
            disableDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    // Cancelling the dialog, for example with the back key, acts like staying but
                    // records no event.
                    lockPreference.setChecked(true);
                    ViewUtils.dismissDialog(disableDialog);
                }
            });
        }

        // Every show is reported, including reopening the cached dialog.
        ViewUtils.showDialog(disableDialog);
        EventReporter.recordEvent(1113);
        com.taldario.stats2.EventReporter.reportEvent("disable_locker_dialog_show");
    }
}
