package com.taldario.lock.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.taldario.app.AppJourney;
import com.taldario.battery.BatteryLockerManager;
import com.taldario.battery.LockerSettingActivity;
import com.taldario.battery.PrivacyVaultActivity;
import com.taldario.lock.unlock.LockNavigator;
import com.taldario.lock.unlock.PasswordHelper;
import com.taldario.locker.R;
import com.zalrelin.core.FantasyCore;

import org.interlaken.common.utils.PrefUtils;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)

public class PassSetupTest {
    private static final int[] KEYS = {R.id.m_button_num_0, R.id.m_button_num_1, R.id.m_button_num_2,
            R.id.m_button_num_3, R.id.m_button_num_4, R.id.m_button_num_5, R.id.m_button_num_6,
            R.id.m_button_num_7, R.id.m_button_num_8, R.id.m_button_num_9};

    private static void agreeConsent() {
        // As LockerApplication starts the app for a user who has agreed.
        PrefUtils.putBoolean(RuntimeEnvironment.getApplication(), "p_k_fan_ag", true);
        FantasyCore.getInstance().init(RuntimeEnvironment.getApplication(), new FantasyCore.CoreBuilder() {
            @Override public String getAppId() { return "test"; }
            @Override public void onEvent(int eventCode, Bundle bundle) { }
            @Override public void onPrivacyChanged(boolean isAllowed) { }
            @Override public boolean isOldUserFlag() { return false; }
            @Override public boolean isPrivacyAccepted() { return true; }
            @Override public FantasyCore.CoreInfo getCoreInfo() { return new FantasyCore.CoreInfo(0, "", -1); }
        });
    }

    private static void enterPin(Activity activity, String pin) {
        for (char c : pin.toCharArray()) {
            activity.findViewById(KEYS[c - '0']).performClick();
        }
        ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS);
    }

    /** Starts the screen the way LockNavigator.startPassActivity asks for it. */
    private static <T extends Activity> T start(Class<T> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    private static Intent guideIntent(int passMode, int lockType) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PassGuideActivity.class);
        intent.putExtra("extra_pass_mode", passMode);
        intent.putExtra("extra_lock_type", lockType);
        return intent;
    }

    @Test
    public void pinSetFromTheScreenLockRowWithSecurityQuestionIsStored() throws Exception {
        LockerSettingActivity settings = AppJourney.openSettings();
        settings.findViewById(R.id.preference_screen_lock).performClick();
        Activity screenLock = AppJourney.follow(settings);
        screenLock.findViewById(R.id.preference_passwordSettings).performClick();
        Activity passSettings = AppJourney.follow(screenLock);
        passSettings.findViewById(R.id.lock_linear_pass).performClick();
        PassGuideActivity activity = AppJourney.follow(passSettings);
        enterPin(activity, "2580");
        enterPin(activity, "2580");

        // No security question yet: its form comes up before the PIN is saved.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.fr_encrypt).getVisibility());
        // A blank answer is not taken.
        ((EditText) activity.findViewById(R.id.et_answer)).setText("   ");
        activity.findViewById(R.id.tv_save).performClick();
        assertFalse(activity.isFinishing());
        ((EditText) activity.findViewById(R.id.et_answer)).setText("pizza");
        activity.findViewById(R.id.tv_save).performClick();

        assertTrue(activity.isFinishing());
        assertEquals(1, PasswordHelper.getSuperLockType(activity));
        assertTrue(PasswordHelper.checkSuperPin(activity, "2580"));
        assertTrue(PasswordHelper.checkSecurityAnswer(activity, "pizza"));
    }

    @Test
    public void differentSecondPinRestartsTheSetup() {
        agreeConsent();
        PassGuideActivity activity = start(PassGuideActivity.class, guideIntent(0, 1));
        TextView message = (TextView) activity.findViewById(R.id.m_text_message);
        enterPin(activity, "2580");
        enterPin(activity, "1111");
        assertEquals("Enter your PIN", message.getText().toString());
        assertEquals(0, PasswordHelper.getSuperLockType(activity));

        // The first PIN was dropped: entering it again starts over instead of finishing.
        enterPin(activity, "2580");
        assertEquals("Enter the PIN again", message.getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.fr_encrypt).getVisibility());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void theTitleBarBackArrowLeavesThePassSettings() {
        agreeConsent();
        LockPassSettingsActivity activity = start(LockPassSettingsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), LockPassSettingsActivity.class));
        activity.findViewById(R.id.title_bar_back_arrow).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void confirmAsksTheCurrentPinBeforeSettings() {
        agreeConsent();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        PasswordHelper.setSuperPin(host, "1357");
        PasswordHelper.setSuperLockType(host, 1);
        PasswordHelper.setSecurityQuestionAnswer(host, "blue");
        LockNavigator.openPassSettings(host);
        Intent confirm = shadowOf(host).getNextStartedActivity();
        assertEquals(LockConfirmPassActivity.class.getName(), confirm.getComponent().getClassName());

        LockConfirmPassActivity activity = start(LockConfirmPassActivity.class, confirm);
        enterPin(activity, "1111");
        assertFalse(activity.isFinishing());

        enterPin(activity, "1357");
        assertTrue(activity.isFinishing());
        assertEquals(LockPassSettingsActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void turningTheLockerOffAsksTheCurrentPinFirst() throws Exception {
        LockerSettingActivity settings = AppJourney.openSettings();
        Application app = RuntimeEnvironment.getApplication();
        PasswordHelper.setSuperPin(app, "1357");
        PasswordHelper.setSuperLockType(app, 1);
        settings.findViewById(R.id.preference_screen_lock).performClick();
        Activity screenLock = AppJourney.follow(settings);
        assertTrue(BatteryLockerManager.getInstance(app).isEnabled(app));
        screenLock.findViewById(R.id.preference_lock).performClick();
        AppJourney.click(ShadowDialog.getLatestDialog(), "Yes");
        LockConfirmPassActivity confirm = AppJourney.follow(screenLock);

        enterPin(confirm, "1111");
        assertTrue(BatteryLockerManager.getInstance(app).isEnabled(app));
        enterPin(confirm, "1357");
        assertTrue(confirm.isFinishing());
        assertFalse(BatteryLockerManager.getInstance(app).isEnabled(app));
    }

    @Test
    public void thePrivacyVaultAsksTheAppLockPinFirst() throws Exception {
        LockerSettingActivity settings = AppJourney.openSettings();
        Application app = RuntimeEnvironment.getApplication();
        PasswordHelper.setAppPin(app, "2468");
        PasswordHelper.setAppLockType(app, 1);
        PasswordHelper.setSuperPin(app, "1357");
        PasswordHelper.setSuperLockType(app, 1);
        settings.findViewById(R.id.preference_applock).performClick();
        LockConfirmPassActivity confirm = AppJourney.follow(settings);

        // The screen lock's PIN is not the vault's.
        enterPin(confirm, "1357");
        assertFalse(confirm.isFinishing());
        enterPin(confirm, "2468");
        assertTrue(confirm.isFinishing());
        assertEquals(PrivacyVaultActivity.class.getName(),
                shadowOf(confirm).getNextStartedActivity().getComponent().getClassName());
    }
}
