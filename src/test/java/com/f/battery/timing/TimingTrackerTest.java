package com.f.battery.timing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.BatteryManager;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TimingTrackerTest {
    private long min = -1, max = -1, charge = -1;

    private TimingTracker tracker() {
        TimingTracker tracker = new TimingTracker(RuntimeEnvironment.getApplication(), Looper.getMainLooper());
        tracker.setCallbacks(new TimingTracker.TimingCallback() {
            @Override
            public void onDurationRange(long start, long end) {
                min = start;
                max = end;
            }

            @Override
            public void onDuration(long duration) {
            }
        }, new TimingTracker.TimeCallback() {
            @Override
            public void onDuration(long duration) {
                charge = duration;
            }
        });
        tracker.onScreenOn();
        return tracker;
    }

    /** A measured discharge span gives the time left for the current level. */
    @Test
    public void measuredDischargeGivesTimeLeft() throws Exception {
        TimingTracker tracker = tracker();
        int discharging = BatteryManager.BATTERY_STATUS_DISCHARGING;
        tracker.onStateChanged(discharging, 0, 80);
        tracker.onStateChanged(discharging, 0, 79);
        Thread.sleep(40);
        tracker.onStateChanged(discharging, 0, 77);
        tracker.flush();
        shadowOf(Looper.getMainLooper()).idle();
        tracker.reportDischarging(50);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(min >= 50 * 20);
        assertEquals(min, max);
    }

    /** Unplugged when full with the screen off: the screen-off time is left out of the time left. */
    @Test
    public void unplugWithScreenOffLeavesThatTimeOut() throws Exception {
        TimingTracker tracker = tracker();
        int discharging = BatteryManager.BATTERY_STATUS_DISCHARGING;
        tracker.onStateChanged(BatteryManager.BATTERY_STATUS_FULL, BatteryManager.BATTERY_PLUGGED_AC, 100);
        tracker.onScreenOff();
        tracker.onStateChanged(discharging, 0, 100);
        Thread.sleep(1000);
        tracker.onScreenOn();
        tracker.onStateChanged(discharging, 0, 99);
        Thread.sleep(40);
        tracker.onStateChanged(discharging, 0, 98);
        tracker.flush();
        shadowOf(Looper.getMainLooper()).idle();
        tracker.reportDischarging(50);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(min >= 50 * 40 && min < 50 * 200);
    }

    /** Nothing measured for a plug type answers 0, so the caller uses its estimate. */
    @Test
    public void unmeasuredChargeAnswersZero() {
        TimingTracker tracker = tracker();
        tracker.onStateChanged(BatteryManager.BATTERY_STATUS_CHARGING, BatteryManager.BATTERY_PLUGGED_USB, 40);
        tracker.reportCharging(40);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, charge);
    }
}
