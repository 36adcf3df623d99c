package com.taldario.battery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.BatteryManager;
import android.widget.TextView;

import com.taldario.app.AppJourney;
import com.taldario.locker.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ChargingLockScreenTest {

    @Test
    public void pluggingInAndTurningTheScreenOnBringsUpTheChargingLockScreen() throws Exception {
        AppJourney.openSettings();
        Application app = RuntimeEnvironment.getApplication();
        // The device runs the services the home screen started, once each.
        AppJourney.runStarted(ChargingCoreService.class);
        AppJourney.runStarted(LockerService.class);
        while (shadowOf(app).getNextStartedActivity() != null) {
            // what the way in opened before
        }

        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        AppJourney.settle();
        app.sendBroadcast(new Intent(Intent.ACTION_POWER_CONNECTED));
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 50)
                .putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_CHARGING)
                .putExtra(BatteryManager.EXTRA_PLUGGED, BatteryManager.BATTERY_PLUGGED_AC));
        AppJourney.settle();
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        AppJourney.settle();

        Intent locker = shadowOf(app).getNextStartedActivity();
        assertNotNull("no lock screen", locker);
        assertEquals(LockerActivity.class.getName(), locker.getComponent().getClassName());
        LockerActivity screen = Robolectric.buildActivity(LockerActivity.class, locker).setup().get();
        AppJourney.idle(3);
        assertFalse(screen.isFinishing());
        assertEquals("50%", ((TextView) screen.findViewById(R.id.tv_battery_level)).getText().toString().trim());
        assertNotNull(AppJourney.find(screen.getWindow().getDecorView(), "Slide to unlock"));

        // The screen goes off and on again while it shows.
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        AppJourney.settle();
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        AppJourney.settle();
        assertFalse(screen.isFinishing());

        app.sendBroadcast(new Intent(Intent.ACTION_POWER_DISCONNECTED));
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 50)
                .putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_DISCHARGING)
                .putExtra(BatteryManager.EXTRA_PLUGGED, 0));
        AppJourney.settle();
        // Unplugged, the battery card tells the time left in hours and minutes.
        String left = ((TextView) screen.findViewById(R.id.available_desc)).getText().toString();
        assertTrue(left, left.matches("Use time left: (\\d+h )?\\d+min"));
    }
}
