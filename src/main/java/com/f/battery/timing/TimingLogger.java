package com.f.battery.timing;

import android.content.Context;

import com.f.battery.prefs.BatteryPrefs;

/**
 * Keeps the measured time per battery level step under a key ("t_d" discharging, "t_c_a",
 * "t_c_u", "t_c_w" charging by AC, USB, wireless) in BatteryPrefs, and answers how long the rest
 * of a charge or discharge takes at those rates. With nothing measured it answers 0.
 */
public class TimingLogger {
    private final Context context;

    public TimingLogger(Context context) {
        this.context = context;
    }

    /** duration is the time per level step over the levels from startLevel to endLevel. */
    public void recordDuration(String key, long duration, int startLevel, int endLevel) {
        long perLevel = Math.abs(duration);
        long steps = Math.abs(endLevel - startLevel);
        if (perLevel == 0 || steps == 0) {
            return;
        }
        BatteryPrefs.writeLong(context, key + "_sum", BatteryPrefs.readLong(context, key + "_sum", 0) + perLevel * steps);
        BatteryPrefs.writeLong(context, key + "_cnt", BatteryPrefs.readLong(context, key + "_cnt", 0) + steps);
        long fastest = BatteryPrefs.readLong(context, key + "_min", 0);
        if (fastest == 0 || perLevel < fastest) {
            BatteryPrefs.writeLong(context, key + "_min", perLevel);
        }
    }

    private long average(String key) {
        long count = BatteryPrefs.readLong(context, key + "_cnt", 0);
        return count == 0 ? 0 : BatteryPrefs.readLong(context, key + "_sum", 0) / count;
    }

    public void queryTimes(int level, TimingTracker.TimingCallback callback) {
        if (callback != null) {
            callback.onDuration(average("t_d") * level);
        }
    }

    /** Time left to full at the measured rate of this plug type. */
    public void queryChargeTime(int level, TimingTracker.TimeCallback callback, String key) {
        if (callback != null) {
            callback.onDuration(average(key) * (100 - level));
        }
    }

    /** Time left to empty: at the average rate, and at the fastest rate measured. */
    public void queryDischargeTime(int level, TimingTracker.TimingCallback callback) {
        if (callback != null) {
            callback.onDurationRange(average("t_d") * level, BatteryPrefs.readLong(context, "t_d_min", 0) * level);
        }
    }
}
