package com.taldario.lock.unlock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.ComponentName;
import android.app.Activity;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.support.v4.view.ViewPager;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.taldario.lock.fview.lock.PatternUnlockView;
import com.taldario.lock.fview.lock.PinUnlockView;
import com.taldario.lock.widget.PhoneDisableRelative;
import com.taldario.app.AppJourney;
import com.taldario.battery.LockerActivity;
import com.taldario.battery.LockerSettingActivity;
import com.taldario.battery.ScreenLockSettingActivity;
import com.taldario.common.event.BusEvent;
import com.taldario.common.event.EventBus;
import com.taldario.shortapp.ShortAppPrefs;
import com.taldario.locker.R;
import android.widget.EditText;
import org.robolectric.RuntimeEnvironment;
import com.taldario.util.LockerUtils;

import org.ellalor.credit.CreditSdk;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowFingerprintManager;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;


import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UnlockTest {
    private static final int[] KEYS = {R.id.m_button_num_0, R.id.m_button_num_1, R.id.m_button_num_2,
            R.id.m_button_num_3, R.id.m_button_num_4, R.id.m_button_num_5, R.id.m_button_num_6,
            R.id.m_button_num_7, R.id.m_button_num_8, R.id.m_button_num_9};

    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The credit SDK as LockerApplication.initCredit sets it up: unlocking claims a reward.
        CreditSdk.init(activity.getApplication());
        DisableTimer.clearDisableTimes(activity);
        DisableTimer.disabled = false;
    }

    private FrameLayout showLockView() {
        FrameLayout view = LockNavigator.createLockView(activity);
        activity.setContentView(view);
        ShadowLooper.idleMainLooper();
        return view;
    }

    private static void enterPin(Activity activity, String pin) {
        enterPin(activity.getWindow().getDecorView(), pin);
    }

    private static void enterPin(View root, String pin) {
        for (char c : pin.toCharArray()) {
            root.findViewById(KEYS[c - '0']).performClick();
        }
        // The entry is handed over 300 ms later; a wrong one shakes for 900 ms more.
        ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS);
    }

    private static void drawPattern(View patternView, float[][] points) {
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i < points.length; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN
                    : i == points.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            patternView.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, action, points[i][0], points[i][1], 0));
        }
        ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
    }

    @Test
    public void pinUnlocksWithTheRightPinOnlyAndRunsTheChosenAction() throws Exception {
        AppJourney.openSettings();
        Application app = RuntimeEnvironment.getApplication();
        PasswordHelper.setSuperPin(app, "1234");
        PasswordHelper.setSuperLockType(app, 1);
        LockerActivity locker = AppJourney.openLocker();
        // The settings tile of the shortcut bar: settings open once the lock screen is unlocked.
        locker.findViewById(R.id.view_shortcut_tool_setting_switcher).performClick();
        AppJourney.idle(1);
        assertTrue(AppJourney.find(locker.getWindow().getDecorView(), PinUnlockView.class).isShown());

        enterPin(locker, "1235");
        assertFalse(locker.isFinishing());
        assertNull(shadowOf(locker).getNextStartedActivity());

        enterPin(locker, "1234");
        assertTrue(locker.isFinishing());
        assertEquals(Settings.ACTION_SETTINGS, shadowOf(locker).getNextStartedActivity().getAction());
    }

    @Test
    public void aShortcutAppAndTheScreenSettingIconWaitForTheRightPin() throws Exception {
        AppJourney.openSettings();
        Application app = RuntimeEnvironment.getApplication();
        PasswordHelper.setSuperPin(app, "1234");
        PasswordHelper.setSuperLockType(app, 1);
        AppJourney.install("com.example.atlas", "Atlas");
        ShortAppPrefs.putSlotValue(app, "short_app2", "com.example.atlas");
        // An app in the shortcut bar's slot: its launch intent is held (launchIntent).
        assertEquals("com.example.atlas", heldUntilTheRightPin(R.id.img_short_app2).getPackageName());
        // The bar's screen-lock setting icon: a typed action (requestActionType 23) is held.
        assertEquals(ScreenLockSettingActivity.class.getName(), heldUntilTheRightPin(R.id.view_shortcut_setting).getClassName());
    }

    /** Taps the lock screen's view; the PIN view shows, a wrong PIN starts nothing, the right one what it held. */
    private static ComponentName heldUntilTheRightPin(int viewId) {
        Application app = RuntimeEnvironment.getApplication();
        LockerActivity locker = AppJourney.openLocker();
        locker.findViewById(viewId).performClick();
        AppJourney.idle(1);
        assertTrue(AppJourney.find(locker.getWindow().getDecorView(), PinUnlockView.class).isShown());
        enterPin(locker, "1235");
        assertNull(shadowOf(app).getNextStartedActivity());
        enterPin(locker, "1234");
        assertTrue(locker.isFinishing());
        ComponentName started = shadowOf(app).getNextStartedActivity().getComponent();
        AppJourney.closeLocker();
        return started;
    }

    @Test
    public void patternSetInSettingsUnlocksOnlyWithThatPattern() throws Exception {
        LockerSettingActivity settings = AppJourney.openSettings();
        settings.findViewById(R.id.preference_screen_lock).performClick();
        Activity screenLock = AppJourney.follow(settings);
        screenLock.findViewById(R.id.preference_passwordSettings).performClick();
        Activity passSettings = AppJourney.follow(screenLock);
        passSettings.findViewById(R.id.lock_linear_pattern).performClick();
        Activity guide = AppJourney.follow(passSettings);
        // Cells are numbered row by row: 0 1 2 / 3 4 5 / 6 7 8; this draws 0 1 2 5.
        draw(guide.findViewById(R.id.m_pattern_view), true);
        draw(guide.findViewById(R.id.m_pattern_view), true);
        ((EditText) guide.findViewById(R.id.et_answer)).setText("pizza");
        guide.findViewById(R.id.tv_save).performClick();
        assertEquals(2, PasswordHelper.getSuperLockType(guide));

        LockerActivity locker = AppJourney.openLocker();
        View grid = AppJourney.find(locker.getWindow().getDecorView(), PatternUnlockView.class).findViewById(R.id.m_pattern_view);
        draw(grid, false);
        assertFalse(locker.isFinishing());
        draw(grid, true);
        assertTrue(locker.isFinishing());
    }

    @Test
    public void forgottenPinIsResetAfterTheSecurityQuestionIsAnsweredOnTheLockScreen() throws Exception {
        LockerSettingActivity settings = AppJourney.openSettings();
        settings.findViewById(R.id.preference_settings).performClick();
        Activity all = AppJourney.follow(settings);
        all.findViewById(R.id.preference_security_issue).performClick();
        Activity question = AppJourney.follow(all);
        ((EditText) question.findViewById(R.id.et_answer)).setText("pizza");
        question.findViewById(R.id.tv_save).performClick();
        assertTrue(question.isFinishing());
        Application app = RuntimeEnvironment.getApplication();
        PasswordHelper.setSuperPin(app, "1234");
        PasswordHelper.setSuperLockType(app, 1);

        LockerActivity locker = AppJourney.openLocker();
        ((ViewPager) locker.findViewById(R.id.viewpager)).setCurrentItem(0);
        AppJourney.idle(1);
        View forgot = locker.findViewById(R.id.forgot_password);
        enterPin(locker, "1111");
        enterPin(locker, "2222");
        assertFalse(forgot.isShown());
        enterPin(locker, "3333");
        AppJourney.idle(1);
        assertTrue(forgot.isShown());

        forgot.performClick();
        View panel = locker.findViewById(R.id.forgot_relative);
        assertTrue(panel.isShown());
        ((EditText) panel.findViewById(R.id.m_edit_input_answer)).setText("pasta");
        panel.findViewById(R.id.m_text_sure).performClick();
        assertTrue(panel.isShown());
        ((EditText) panel.findViewById(R.id.m_edit_input_answer)).setText("pizza");
        panel.findViewById(R.id.m_text_sure).performClick();

        // The password settings open with the lock out of the way: a new PIN replaces the old one.
        Activity passSettings = AppJourney.follow(locker);
        AppJourney.closeLocker();
        assertEquals(1, passSettings.getIntent().getIntExtra("extra_pass_mode", 0));
        passSettings.findViewById(R.id.lock_linear_pass).performClick();
        Activity guide = AppJourney.follow(passSettings);
        enterPin(guide, "5678");
        enterPin(guide, "5678");
        assertTrue(guide.isFinishing());
        assertTrue(PasswordHelper.checkSuperPin(app, "5678"));
    }

    /** Draws 0 1 2 5, or 0 1 2 8 when not {@code right}. */
    private static void draw(View grid, boolean right) {
        float a = grid.getWidth() / 6f;
        float b = a * 3;
        float c = a * 5;
        drawPattern(grid, new float[][]{{a, a}, {b, a}, {c, a}, {c, right ? b : c}});
    }

    @Test
    public void tenWrongPinsLockInputForAMinute() {
        LockerUtils.setMode(0);
        PasswordHelper.setSuperPin(activity, "1234");
        PasswordHelper.setSuperLockType(activity, 1);
        FrameLayout view = showLockView();
        TextView tip = (TextView) view.findViewById(R.id.m_text_tip);

        for (int i = 1; i <= 5; i++) {
            enterPin(view, "0000");
        }
        assertEquals("Wrong. 5 tries left", tip.getText().toString());
        assertFalse(DisableTimer.isDisableActive(activity));

        for (int i = 6; i <= 10; i++) {
            enterPin(view, "0000");
        }
        assertEquals(10, DisableTimer.getDisableEndLevel(activity));
        assertTrue(DisableTimer.isDisableActive(activity));

        PhoneDisableRelative blocker = new PhoneDisableRelative(activity);
        assertTrue(DisableTimer.disabled);
        TextView time = (TextView) blocker.findViewById(R.id.text_phone_disable_time);
        assertEquals(View.VISIBLE, time.getVisibility());
        assertTrue(time.getText().toString().startsWith("Too many wrong tries"));
    }

    @Test
    public void rightPinClearsTheLockoutLevel() {
        LockerUtils.setMode(0);
        PasswordHelper.setSuperPin(activity, "1234");
        PasswordHelper.setSuperLockType(activity, 1);
        DisableTimer.setDisableLevel(activity, 11);
        FrameLayout view = showLockView();

        enterPin(view, "1234");
        assertEquals(0, DisableTimer.getDisableEndLevel(activity));
    }

    @Test
    public void fingerprintUnlocksOnTheSecondTouchAfterTheScreenWakes() {
        LockerUtils.setMode(1);
        PasswordHelper.setSuperPin(activity, "1234");
        PasswordHelper.setSuperLockType(activity, 1);
        KeyguardManager keyguard = (KeyguardManager) activity.getSystemService(Context.KEYGUARD_SERVICE);
        shadowOf(keyguard).setIsKeyguardSecure(true);
        shadowOf(keyguard).setKeyguardLocked(true);
        ShadowFingerprintManager fingerprints = Shadow.extract(activity.getSystemService(Context.FINGERPRINT_SERVICE));
        fingerprints.setIsHardwareDetected(true);
        fingerprints.setDefaultFingerprints(1);
        showLockView();

        // The screen wakes: the first touch only starts listening again, the next one unlocks.
        EventBus.getDefault().post(new BusEvent(348));
        ShadowLooper.idleMainLooper();
        fingerprints.authenticationSucceeds();
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        assertFalse(activity.isFinishing());
        fingerprints.authenticationSucceeds();
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void passwordsAreStoredHashedPerKind() {
        PasswordHelper.setSuperPin(activity, "1234");
        PasswordHelper.setAppPin(activity, "9999");
        assertTrue(PasswordHelper.checkSuperPin(activity, "1234"));
        assertFalse(PasswordHelper.checkSuperPin(activity, "9999"));
        assertFalse(PasswordHelper.checkSuperPattern(activity, "1234"));
        assertTrue(PasswordHelper.checkAppPin(activity, "9999"));
        assertFalse(PasswordHelper.hashPassword("1234").contains("1234"));
    }
}
