package com.taldario.battery;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;
import android.os.BatteryManager;
import android.widget.TextView;

import com.taldario.app.AppJourney;
import com.taldario.battery.widget.BatteryTimeView;
import com.taldario.locker.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The charging lock screen's time to full (its own class: the battery state lives as long as the JVM). */
@RunWith(RobolectricTestRunner.class)
public class LockScreenTimeLeftTest {

    /** Charging by USB, the lock screen shows the time to full of the level: an hour at 50%, 24 minutes at 80%. */
    @Test
    public void timeToFullFollowsTheBatteryLevel() throws Exception {
        AppJourney.openSettings();
        Application app = RuntimeEnvironment.getApplication();
        // The device runs the services the home screen started, once each.
        AppJourney.runStarted(ChargingCoreService.class);
        AppJourney.runStarted(LockerService.class);
        String h = app.getString(R.string.battery_time_countdown_h);
        String m = app.getString(R.string.battery_time_countdown_m);
        assertEquals(app.getString(R.string.battery_time_charging_remaining, "1 " + h + " 0 " + m), timeLeftAt(app, 50, 3600000L));
        assertEquals(app.getString(R.string.battery_time_charging_remaining, "24 " + m), timeLeftAt(app, 80, 1440000L));
    }

    /** The time-left line of the lock screen that comes up at this level, with its time to full. */
    private static String timeLeftAt(Application app, int level, long timeToFull) throws Exception {
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, level)
                .putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_CHARGING)
                .putExtra(BatteryManager.EXTRA_PLUGGED, BatteryManager.BATTERY_PLUGGED_USB));
        AppJourney.settle();
        LockerActivity screen = AppJourney.openLocker();
        AppJourney.await(() -> ChargingManager.getInstance(app).getBatteryInfo().getTimeMillis() == timeToFull);
        assertEquals(timeToFull, ChargingManager.getInstance(app).getBatteryInfo().getTimeMillis());
        AppJourney.idle(1);
        return ((TextView) AppJourney.find(screen.getWindow().getDecorView(), BatteryTimeView.class).findViewById(R.id.des)).getText().toString();
    }
}
