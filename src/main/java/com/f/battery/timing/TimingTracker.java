/*
 * Measures how long the battery takes per percent step, then hands each result to a TimingLogger
 * on the looper given to the constructor. A caller feeds every battery update to onStateChanged
 * and screen changes to onScreenOn/onScreenOff. Those calls keep a start sample and an end sample
 * (level plus wall-clock time). When a charge or discharge interval closes, reportDuration posts
 * its average to TimingHandler. Messages 0–3 record a duration under a key for discharge, AC, USB
 * or wireless. Messages 4–6 pass queries and the callbacks set by setCallbacks to the logger.
 */
package com.f.battery.timing;

import android.content.Context;
import android.os.BatteryManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.PowerManager;

public class TimingTracker {

    private Context appContext;
    private boolean screenOn = false;
    /**
     * -1 means "not seen yet". state stays -1 until the first onStateChanged call.
     * startLevel/startTime and endLevel/endTime are the two samples of the open interval.
     */
    private int state = -1, plugType = -1, level = -1, startLevel = -1, endLevel = -1;
    /**
     * These are milliseconds from System.currentTimeMillis. -1 means that sample has not been
     * taken.
     */
    private long startTime = -1, endTime = -1;
    private TimingHandler handler;
    private TimingLogger logger;
    private TimingCallback timingCallback;
    private TimeCallback durationCallback;

    public void setCallbacks(TimingCallback timingCallback, TimeCallback durationCallback) {
        this.timingCallback = timingCallback;
        this.durationCallback = durationCallback;
    }

    /**
     * Closes the open interval early. A discharge interval is reported only if the screen is on,
     * because discharge samples are only taken with the screen on. Either way the samples are
     * cleared.
     */
    public void flush(){
        if(screenOn || state == BatteryManager.BATTERY_STATUS_CHARGING)
            reportDuration();
        resetTimes();
    }

    public interface TimingCallback {
        void onDurationRange(long start, long end);

        void onDuration(long duration);
    }

    public interface TimeCallback {
        void onDuration(long duration);
    }

    /**
     * Reads the screen state once here; after that only onScreenOn/onScreenOff change it. Only the
     * application context is kept. The handler runs on the given looper, so logging happens on
     * that looper's thread.
     */
    public TimingTracker(Context c, Looper looper) {
        PowerManager pm = (PowerManager) c.getApplicationContext().getSystemService(Context.POWER_SERVICE);
        screenOn = pm.isScreenOn();
        this.appContext = c.getApplicationContext();
        logger = new TimingLogger(appContext);
        handler = new TimingHandler(looper);
    }

    public void onScreenOn() {
        screenOn = true;
    }

    /**
     * Discharge intervals measure only screen-on drain. Turning the screen off ends and reports
     * the current interval, and a new one starts at the next level change with the screen on.
     */
    public void onScreenOff() {
        screenOn = false;
        if (state == BatteryManager.BATTERY_STATUS_DISCHARGING
                || state == BatteryManager.BATTERY_STATUS_NOT_CHARGING) {

            reportDuration();

            resetTimes();
        }
    }

    // Sends the average time per level step between the recorded start and end samples.
    private void reportDuration() {
        // Equal levels would divide by zero, and any -1 means the interval has only one sample or
        // none.
        if (startLevel == -1 || endLevel == -1 || startTime == -1 || endTime == -1 || startLevel == endLevel)
            return;

        // This rejects a wall clock that stood still or went backwards between the samples.
        if (endTime <= startTime)
            return;

        // Integer division truncates. For example, charging from 50 to 52 over 240000 ms gives
        // 120000. Discharging from 80 to 78 over 600000 ms gives (600000)/(-2) = -300000, so
        // discharge results carry a negative sign.
        long duration = (endTime - startTime) / (endLevel - startLevel);

        // The field state still holds the status from before the current onStateChanged update.
        // The message picks the interval just ended: what 0 is discharge; 1, 2 and 3 are AC, USB
        // and wireless. arg1/arg2 carry the levels and obj the boxed duration.
        if (state == BatteryManager.BATTERY_STATUS_DISCHARGING ||
                state == BatteryManager.BATTERY_STATUS_NOT_CHARGING) {
            if (handler != null)
                handler.sendMessage(handler.obtainMessage(0, startLevel, endLevel, duration));
        } else if (state == BatteryManager.BATTERY_STATUS_CHARGING) {
            switch (plugType) {
                case BatteryManager.BATTERY_PLUGGED_AC:
                    if (handler != null)
                        handler.sendMessage(handler.obtainMessage(1, startLevel, endLevel, duration));
                    break;
                case BatteryManager.BATTERY_PLUGGED_USB:
                    if (handler != null)
                        handler.sendMessage(handler.obtainMessage(2, startLevel, endLevel, duration));
                    break;
                case BatteryManager.BATTERY_PLUGGED_WIRELESS:
                    if (handler != null)
                        handler.sendMessage(handler.obtainMessage(3, startLevel, endLevel, duration));
                    break;
            }
        }
    }

    private void resetTimes() {
        startLevel = -1;
        startTime = -1;
        endLevel = -1;
        endTime = -1;
    }

    /**
     * this.state, plugType and level keep the previous update's values until the end of this
     * method. Any reportDuration call inside therefore labels the interval by the status it had,
     * not the new one.
     */
    public void onStateChanged(int state, int plugType, int level) {
        // The first update only sets a baseline and takes no samples.
        if (this.state == -1) {
            this.state = state;
            this.plugType = plugType;
            this.level = level;
        } else {
            // Moving from FULL or an unknown status into charging matches no inner branch. The
            // first later level step then opens the interval.
            if (state == BatteryManager.BATTERY_STATUS_CHARGING) {
                if (this.state == BatteryManager.BATTERY_STATUS_DISCHARGING
                        || this.state == BatteryManager.BATTERY_STATUS_NOT_CHARGING) {
                    // The end sample is taken only on a real level change. Otherwise endLevel
                    // stays -1 and reportDuration drops the interval.
                    if (this.level != level) {
                        endLevel = level;
                        endTime = System.currentTimeMillis();
                    }

                    // The interval being closed is a discharge one, so it counts only with the
                    // screen on, as onScreenOff does.
                    if (screenOn)
                        reportDuration();

                    resetTimes();

                    if (this.level != level) {
                        startLevel = level;
                        startTime = System.currentTimeMillis();
                    }
                } else if (this.state == BatteryManager.BATTERY_STATUS_CHARGING) {
                    // A plug change closes the old charge interval under the old plugType. A new
                    // one starts only if the level moved in the same update.
                    if (this.plugType != plugType) {
                        if (this.level != level) {
                            endLevel = level;
                            endTime = System.currentTimeMillis();
                        }

                        reportDuration();

                        resetTimes();

                        if (this.level != level) {
                            startLevel = level;
                            startTime = System.currentTimeMillis();
                        }
                    } else if (this.level != level) {
                        // With the same plug, the first level step sets the start and every later
                        // step moves the end. For example, 40→41→42 gives start 41 and end 42.
                        if (startLevel == -1) {
                            startLevel = level;
                            startTime = System.currentTimeMillis();
                        } else {
                            endLevel = level;
                            endTime = System.currentTimeMillis();
                        }
                    }
                }
            } else if (state == BatteryManager.BATTERY_STATUS_DISCHARGING
                    || state == BatteryManager.BATTERY_STATUS_NOT_CHARGING) {
                // After FULL, the start is taken at once with the screen on, even if the level has
                // not changed.
                if (this.state == BatteryManager.BATTERY_STATUS_FULL) {
                    if (screenOn) {
                        startLevel = level;
                        startTime = System.currentTimeMillis();
                    }
                } else if (this.state == BatteryManager.BATTERY_STATUS_CHARGING) {
                    if (this.level != level) {
                        endLevel = level;
                        endTime = System.currentTimeMillis();
                    }

                    reportDuration();

                    resetTimes();

                    if (screenOn && this.level != level) {
                        startLevel = level;
                        startTime = System.currentTimeMillis();
                    }
                } else if (this.state == BatteryManager.BATTERY_STATUS_DISCHARGING
                        || this.state == BatteryManager.BATTERY_STATUS_NOT_CHARGING) {
                    // A discharge step with the screen off is ignored entirely, so the interval
                    // only spans screen-on changes.
                    if (screenOn && this.level != level) {
                        if (startLevel == -1) {
                            startLevel = level;
                            startTime = System.currentTimeMillis();
                        } else {
                            endLevel = level;
                            endTime = System.currentTimeMillis();
                        }
                    }
                }
            } else if (state == BatteryManager.BATTERY_STATUS_FULL) {
                // Reaching FULL reports the charge interval under the plug it charged on. No new
                // start is taken until the status leaves FULL.
                if (this.state == BatteryManager.BATTERY_STATUS_CHARGING) {
                    if (this.level != level) {
                        endLevel = level;
                        endTime = System.currentTimeMillis();
                    }

                    reportDuration();

                    resetTimes();
                }
            }

            this.state = state;
            this.plugType = plugType;
            this.level = level;
        }
    }

    /**
     * Any older pending level query is removed first, then the new one jumps ahead of queued
     * record messages. Only the latest level is answered.
     */
    public void reportCharging(int level) {
        if (handler != null) {
            handler.removeMessages(5);
            handler.sendMessageAtFrontOfQueue(handler.obtainMessage(5, level, 0));
        }
    }

    public void reportDischarging(int level) {
        if (handler != null) {
            handler.removeMessages(6);
            handler.sendMessageAtFrontOfQueue(handler.obtainMessage(6, level, 0));
        }
    }

    /**
     * Record messages 0–3 are left queued, so measured durations still get logged. Pending queries
     * are dropped and both callbacks are cleared.
     */
    public void release() {
        if (handler != null) {
            handler.removeMessages(4);
            handler.removeMessages(5);
            handler.removeMessages(6);
        }
        timingCallback = null;
        durationCallback = null;
    }

    private class TimingHandler extends Handler {

        public TimingHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    // obj is the Long boxed by reportDuration, and the cast unboxes it.
                    long duration = (long) msg.obj;
                    if (logger != null)
                        logger.recordDuration("t_d",
                                duration, msg.arg1, msg.arg2);
                    break;
                case 1:
                    duration = (long) msg.obj;
                    if (logger != null)
                        logger.recordDuration("t_c_a",
                                duration, msg.arg1, msg.arg2);
                    break;
                case 2:
                    duration = (long) msg.obj;
                    if (logger != null)
                        logger.recordDuration("t_c_u",
                                duration, msg.arg1, msg.arg2);
                    break;
                case 3:
                    duration = (long) msg.obj;
                    if (logger != null)
                        logger.recordDuration("t_c_w",
                                duration, msg.arg1, msg.arg2);
                    break;
                case 4:
                    if (logger != null)
                        logger.queryTimes(msg.arg1, timingCallback);
                    break;
                case 5:
                    if (logger != null) {
                        // plugType is read when the message is handled on the looper thread, not
                        // when reportCharging ran. A plug type outside the three cases makes no
                        // query.
                        switch (plugType) {
                            case BatteryManager.BATTERY_PLUGGED_AC:
                                logger.queryChargeTime(msg.arg1, durationCallback, "t_c_a");
                                break;
                            case BatteryManager.BATTERY_PLUGGED_USB:
                                logger.queryChargeTime(msg.arg1, durationCallback, "t_c_u");
                                break;
                            case BatteryManager.BATTERY_PLUGGED_WIRELESS:
                                logger.queryChargeTime(msg.arg1, durationCallback, "t_c_w");
                                break;
                        }
                    }
                    break;
                case 6:
                    if (logger != null)
                        logger.queryDischargeTime(msg.arg1, timingCallback);
                    break;
                default:
                    break;
            }
        }
    }
}
