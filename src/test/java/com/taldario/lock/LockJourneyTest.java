package com.taldario.lock;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import com.taldario.app.AppJourney;
import com.taldario.battery.LockerSettingActivity;
import com.taldario.lock.unlock.PasswordHelper;
import com.taldario.locker.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class LockJourneyTest {
    private static final int[] KEYS = {R.id.m_button_num_0, R.id.m_button_num_1, R.id.m_button_num_2,
            R.id.m_button_num_3, R.id.m_button_num_4, R.id.m_button_num_5, R.id.m_button_num_6,
            R.id.m_button_num_7, R.id.m_button_num_8, R.id.m_button_num_9};

    private static void enterPin(Activity activity, String pin) {
        for (char c : pin.toCharArray()) {
            activity.findViewById(KEYS[c - '0']).performClick();
        }
        ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS);
    }

    @Test
    public void pinSetFromSettings() throws Exception {
        LockerSettingActivity settings = AppJourney.openSettings();
        settings.findViewById(R.id.preference_screen_lock).performClick();
        Activity screenLock = AppJourney.follow(settings);
        screenLock.findViewById(R.id.preference_passwordSettings).performClick();
        Activity passSettings = AppJourney.follow(screenLock);
        passSettings.findViewById(R.id.lock_linear_pass).performClick();
        Activity guide = AppJourney.follow(passSettings);
        enterPin(guide, "2580");
        enterPin(guide, "2580");
        assertEquals(View.VISIBLE, guide.findViewById(R.id.fr_encrypt).getVisibility());
        ((EditText) guide.findViewById(R.id.et_answer)).setText("pizza");
        guide.findViewById(R.id.tv_save).performClick();
        assertTrue(guide.isFinishing());
        assertEquals(1, PasswordHelper.getSuperLockType(guide));
        assertTrue(PasswordHelper.checkSuperPin(guide, "2580"));

        android.app.Application app = org.robolectric.RuntimeEnvironment.getApplication();
        com.taldario.locker.LockerLauncher.launchLocker(app, 1);
        android.content.Intent start = shadowOf(app).getNextStartedActivity();
        com.taldario.battery.LockerActivity locker = org.robolectric.Robolectric.buildActivity(com.taldario.battery.LockerActivity.class, start).setup().get();
        AppJourney.idle(2);
        View pin = findType(locker.getWindow().getDecorView(), com.taldario.lock.fview.lock.PinUnlockView.class);
        assertNotNull(pin);
        enterPin(locker, "1111");
        assertFalse(locker.isFinishing());
        enterPin(locker, "2580");
        assertTrue(locker.isFinishing());
    }

    static View findType(View root, Class<?> type) {
        if (type.isInstance(root)) return root;
        if (root instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) root).getChildCount(); i++) {
                View v = findType(((android.view.ViewGroup) root).getChildAt(i), type);
                if (v != null) return v;
            }
        }
        return null;
    }
}
