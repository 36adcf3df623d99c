// Stand-in for the battery timing library's estimator: rough times from the level and what drains.
package com.power.battery.timing;

import android.content.Context;
import android.os.BatteryManager;

public class BatteryEstimator {
    private static final long FULL_USE_MS = 12L * 60 * 60 * 1000;
    private static final long FULL_CHARGE_MS = 2L * 60 * 60 * 1000;

    public BatteryEstimator(Context context) {
    }

    /** Time the given level lasts, shortened by each power-hungry setting that is on. */
    public long estimateDischargeTime(int level, boolean wifi, boolean mobileData, boolean location,
                                      boolean bluetooth, boolean sync, int brightnessPercent,
                                      boolean airplaneMode, boolean haptic) {
        double drain = 1.0 + (wifi ? 0.1 : 0) + (mobileData ? 0.2 : 0) + (location ? 0.15 : 0)
                + (bluetooth ? 0.05 : 0) + (sync ? 0.05 : 0) + brightnessPercent / 200.0 + (haptic ? 0.02 : 0);
        if (airplaneMode) {
            drain *= 0.6;
        }
        return (long) (FULL_USE_MS * Math.max(0, level) / 100.0 / drain);
    }

    /** Time left to full from this level; nothing left when full. */
    public long estimateChargeTime(int level, int status) {
        if (status == BatteryManager.BATTERY_STATUS_FULL || level >= 100) {
            return 0;
        }
        return FULL_CHARGE_MS * (100 - Math.max(0, level)) / 100;
    }
}
