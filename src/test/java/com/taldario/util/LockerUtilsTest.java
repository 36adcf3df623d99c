package com.taldario.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.taldario.battery.LockerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LockerUtilsTest {

    @Test
    public void activityModeOpensTheLockerScreenAndACallHoldsItBackUntilIdle() {
        Application app = RuntimeEnvironment.getApplication();
        LockerUtils.init(app);
        LockerUtils.setMode(app, 1);
        assertEquals(1, LockerUtils.getLockState());
        assertEquals(1, LockerUtils.getLockerMode());

        LockerUtils.showLocker(app, 2);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(LockerActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(2, started.getIntExtra("extra_from", -1));

        LockerUtils.setInCall(true);
        assertTrue(LockerUtils.isLockSuppressed());
        LockerUtils.recordLockerState();
        LockerUtils.setInCall(false);
        assertFalse(LockerUtils.isLockSuppressed());
        assertTrue(LockerUtils.shouldRestoreLocker());
        assertFalse(LockerUtils.shouldRestoreLocker());
    }
}
