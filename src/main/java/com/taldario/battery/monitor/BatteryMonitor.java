/*
 * Turns battery state changes and power-related settings into charge and discharge time estimates.
 * onStateChanged stores the state, passes it to the TimingTracker and reports each new level on
 * the charging or discharging path. The tracker is given rangeCallback and durationCallback, which
 * store durations reduced by the settings score and a random factor. notifyChargingTime and
 * notifyDischargingTime send the stored results to the MonitorCallback; when there is no result
 * yet, they set a pending flag that the tracker callback honours later.
 */
package com.taldario.battery.monitor;

import android.content.ContentResolver;
import android.content.Context;
import android.provider.Settings;

import com.taldario.quicksettings.toggle.ConnectivityToggles;
import com.taldario.work.LightWorkManager;
import com.power.battery.timing.BatteryEstimator;
import com.f.battery.timing.TimingTracker;

public class BatteryMonitor {
    /** The lock screen's view of the estimates: time to full while charging, and use times left. */
    public interface Listener {
        void onTick(long milliSeconds);

        void onStatsUpdate(long recommendTime, long displayTime, long hiddenRecommendTime, long hiddenDisplayMinTime);

        boolean isBatteryCardShown();
    }

    public interface MonitorCallback {
        void onChargingTime(long chargingTime);

        boolean shouldNotifyDischarge();

        void onDischargingTime(long recommendTime,
                               long displayTime,
                               long hiddenRecommendTime,
                               long hiddenDisplayMinTime);
    }

    /**
     * Five minutes in milliseconds: the window after lastEventTime in which margins adjust the
     * times that are sent.
     */
    private static final long EVENT_TIMEOUT = 5 * 60 * 1000;

    private Context context;
    private BatteryEstimator estimator;
    private ConnectivityToggles reader;
    private MonitorCallback callback;

    /**
     * Stays -1 until the first onStateChanged; while it is -1, the notify methods do not report a
     * level to the tracker.
     */
    private int level = -1;
    private int status = -1;
    private int plugType = -1;
    /**
     * Last level reported on each path, so a repeated level on the same path is not sent again.
     */
    private int lastChargingLevel = -1;
    private int lastDischargingLevel = -1;

    private long chargeTime = -1;
    /**
     * Derived from the tracker's minimum and adjusted maximum durations; lowDuration -1 means
     * there is no discharge result yet, as chargeTime -1 does for charging.
     */
    private long lowDuration = -1;
    private double lowMargin = 0;
    private long highDuration = -1;
    private double highMargin = 0;
    private double chargeMargin = 0;
    /**
     * Sum of the drain weights from readBatteryState, from 0 to 30.
     */
    private float score = 0;

    /**
     * Fixed at construction in the range [2, 3); it is the percent taken off each duration and
     * kept as that duration's margin.
     */
    private double randomFactor = 2;

    private boolean wifiEnabled;
    private boolean mobileDataEnabled;
    private boolean bluetoothEnabled;
    private boolean locationEnabled;
    private boolean masterSyncEnabled;
    private boolean autoRotate;
    private boolean longScreenTimeout;
    private boolean brightnessHigh;
    private boolean wifiApEnabled;
    private boolean hapticFeedbackEnabled;
    private boolean airplaneModeOn;
    private boolean ringerNormal;
    private boolean vibrateWhenRinging;
    private int brightnessPercent;

    /**
     * Set when a notify method finds no result; the matching tracker callback clears it and
     * delivers the result.
     */
    private boolean pendingDischarge = false;
    private boolean pendingCharge = false;

    private long lastEventTime = 0;

    private TimingTracker tracker;

    /**
     * Callbacks are registered only when the work manager has a queue; without a tracker no level
     * is reported and no estimate arrives. Errors from the first settings read are swallowed.
     */
    public BatteryMonitor(Context context) {
        this.context = context.getApplicationContext();
        randomFactor = Math.random() + 2;
        reader = ConnectivityToggles.getInstance(this.context);
        estimator = new BatteryEstimator(this.context);
        tracker = LightWorkManager.getInstance(this.context).getQueue();
        if (null != tracker) {
            tracker.setCallbacks(rangeCallback, durationCallback);
        }
        try {
            readBatteryState();
        } catch (Exception ignore) {
        }
    }

    /**
     * An exception partway through leaves score counting only the settings read before it, and
     * later flags keep their previous values.
     */
    public void refresh() {
        try {
            readBatteryState();
        } catch (Exception ignore) {
        }
    }

    public void flush() {
        if (null != tracker) {
            tracker.flush();
        }
    }

    // Sums up a drain score from the settings that consume power.
    private void readBatteryState() {
        if (null == reader) {
            return;
        }
        // Screen
        score = 0;
        boolean autoBright = reader.isAutoBrightnessEnabled(this.context);
        // Integer arithmetic: a raw value of 40 in a range of 255 gives 4000 / 255 = 15, which is
        // not above 15, so it is not high without auto brightness.
        brightnessPercent = reader.getBrightness(this.context) * 100 / reader.getBrightnessRange();
        if (autoBright) {
            brightnessHigh = true;
        } else {
            brightnessHigh = brightnessPercent > 15;
        }
        if (brightnessHigh) {
            // Auto brightness or brightness > 15%
            score += 2;
        }

        int screenTimeout = -1;
        // The -1 default becomes 0 after integer division, so a missing setting never counts as
        // long; 30000 ms gives 30 and adds 0.2.
        screenTimeout =
                Settings.System.getInt(context.getContentResolver(),
                        Settings.System.SCREEN_OFF_TIMEOUT, -1) / 1000;
        longScreenTimeout = screenTimeout > 15; // 15 seconds.
        if (longScreenTimeout) {
            score += 0.2f;
        }

        autoRotate = reader.isAutoRotateEnabled(this.context);
        if (autoRotate) {
            score += 0.3f;
        }

        // When this or a later try-guarded read throws, the field keeps its previous value and is
        // still scored.
        try {
            masterSyncEnabled = ContentResolver.getMasterSyncAutomatically();
        } catch (Exception ignore) {
        }
        if (masterSyncEnabled) {
            score += 1;
        }

        try {
            bluetoothEnabled = reader.isBluetoothEnabled();
        } catch (Exception ignore) {
        }
        if (bluetoothEnabled) {
            score += 2;
        }

        int enabled = 0;
        try {
            // getInt without a default throws when the setting is absent; enabled then stays 0 and
            // haptic feedback counts as off.
            enabled = Settings.System.getInt(this.context.getContentResolver(),
                    Settings.System.HAPTIC_FEEDBACK_ENABLED);
        } catch (Exception e) {
        }
        hapticFeedbackEnabled = enabled == 1;
        if (hapticFeedbackEnabled) {
            score += 0.1f;
        }

        wifiApEnabled = reader.isWifiApEnabled();
        if (wifiApEnabled) {
            score += 6;
        }

        try {
            wifiEnabled = reader.isWifiEnabled();
        } catch (Exception ignore) {
        }
        if (wifiEnabled) {
            score += 5;
        }

        mobileDataEnabled = reader.isMobileDataEnabled(this.context);
        if (mobileDataEnabled) {
            score += 8;
        }

        locationEnabled = reader.isLocationEnabled(this.context);
        if (locationEnabled) {
            score += 5;
        }

        try {
            ringerNormal = reader.isRingerNormal(context);
        } catch (Exception ignore) {
        }
        if (ringerNormal) {
            score += 0.2f;
        }

        try {
            vibrateWhenRinging = reader.isVibrateWhenRinging(this.context);
        } catch (Exception ignore) {
        }
        if (vibrateWhenRinging) {
            score += 0.2f;
        }

        // Recorded but not scored; the estimator receives it in rangeCallback.
        airplaneModeOn = reader.isAirplaneModeOn(this.context);
    }

    /**
     * Plug type 2 below 100 percent takes the charging path; anything else, plug type 2 at 100
     * included, takes the discharging path. Levels 50, 50, 49 while discharging give two reports,
     * and nothing is reported unless both estimator and tracker exist.
     */
    private void handleStateChange(int level, int plugType, int status) {
        if (plugType == 2 && level < 100) {
            if (null != estimator && null != tracker && lastChargingLevel != level) {
                reportCharging(level, status);
                lastChargingLevel = level;
            }
        } else {
            if (null != estimator && null != tracker && lastDischargingLevel != level) {
                reportDischarging(level, plugType);
                lastDischargingLevel = level;
            }
        }
    }

    private void reportDischarging(int level, int plugType) {
        if (null != tracker) {
            tracker.reportDischarging(level);
        }
    }

    private void reportCharging(int level, int status) {
        if (null != tracker) {
            tracker.reportCharging(level);
        }
    }

    /**
     * The margin is subtracted only when now falls within EVENT_TIMEOUT after lastEventTime and
     * not before it. With no charge time yet, the request is marked pending and the known level is
     * sent to the tracker; durationCallback then delivers the time once it sets chargeTime.
     */
    public void notifyChargingTime() {
        if (this.chargeTime != -1) {
            if (null != callback) {
                long now = System.currentTimeMillis();
                long displayTime;
                if (now >= lastEventTime && now - lastEventTime < EVENT_TIMEOUT) {
                    displayTime = this.chargeTime - (long) this.chargeMargin;
                } else {
                    displayTime = this.chargeTime;
                }
                callback.onChargingTime(displayTime);
            }
        } else {
            pendingCharge = true;
            if (level != -1) {
                reportCharging(level, status);
            }
        }
    }

    /**
     * Sends lowDuration first, then highDuration times a factor in (0.89, 0.99], times one in
     * [1.01, 1.11), and unscaled: 100000 with factors 0.95 and 1.05 gives 95000, 105000 and
     * 100000. Within the EVENT_TIMEOUT window the margins are added first; with no result yet it
     * marks the discharge as pending, as notifyChargingTime does.
     */
    public void notifyDischargingTime() {
        if (this.lowDuration != -1) {
            if (null != callback) {
                double randomFactorMax = Math.random() / 10 + 1.01;
                double randomFactorMin = 0.99 - Math.random() / 10;
                long now = System.currentTimeMillis();
                long displayTime;
                long hiddenDisplayMinTime;
                if (now >= lastEventTime && now - lastEventTime < EVENT_TIMEOUT) {
                    displayTime = this.lowDuration + (long) lowMargin;
                    hiddenDisplayMinTime = this.highDuration + (long) highMargin;
                } else {
                    displayTime = this.lowDuration;
                    hiddenDisplayMinTime = this.highDuration;
                }
                callback.onDischargingTime(displayTime,
                        (long) (hiddenDisplayMinTime * randomFactorMin),
                        (long) (hiddenDisplayMinTime * randomFactorMax), hiddenDisplayMinTime);
            }
        } else {
            pendingDischarge = true;
            if (level != -1) {
                reportDischarging(level, plugType);
            }
        }
    }

    public void setCallback(MonitorCallback callback) {
        this.callback = callback;
    }

    /**
     * The tracker takes its arguments as status, plug type, level, and it receives the state
     * before handleStateChange reports the level.
     */
    public void onStateChanged(int level, int plugType, int status) {
        this.level = level;
        this.plugType = plugType;
        this.status = status;
        // The tracker measures and answers per plug type, so it follows the same states.
        if (null != tracker) {
            tracker.onStateChanged(status, plugType, level);
        }
        handleStateChange(level, plugType, status);
    }

    /**
     * If minDuration exceeds a quarter of the estimate, maxDuration is kept when it lies between a
     * third of minDuration and minDuration, cut to 85% of minDuration when at or above it, and set
     * to 55% when at or below a third. Otherwise minDuration becomes the estimate and maxDuration
     * 33% of it. An estimate of 400 with a range of 120 and 200 gives 120 and 102.
     */
    private TimingTracker.TimingCallback rangeCallback = new TimingTracker.TimingCallback() {

        @Override
        public void onDurationRange(long minDuration, long maxDuration) {
            long recommended = estimator.estimateDischargeTime(level, wifiEnabled, mobileDataEnabled,
                    locationEnabled, bluetoothEnabled, masterSyncEnabled, brightnessPercent,
                    airplaneModeOn, hapticFeedbackEnabled);
            // Keep the measured range plausible, falling back to the estimate when it is too short.
            if (minDuration > (recommended / 4)) {
                if (maxDuration > (minDuration / 3)) {
                    if (maxDuration >= minDuration) {
                        maxDuration = (long) (minDuration * 0.85f);
                    }
                } else {
                    maxDuration = (long) (minDuration * 0.55f);
                }
            } else {
                maxDuration = (long) (recommended * 0.33f);
                minDuration = recommended;
            }
            // Each duration loses score plus randomFactor percent, and its margin holds the
            // randomFactor part, so adding it back leaves only the score cut: 600 with score 10
            // and factor 2.5 gives 525 plus a margin of 15.
            lowDuration = (long) (minDuration * (100 - score - randomFactor) / 100);
            lowMargin = minDuration * randomFactor / 100;
            highDuration = (long) (maxDuration * (100 - score - randomFactor) / 100);
            highMargin = maxDuration * randomFactor / 100;

            // The flag clears even when shouldNotifyDischarge refuses, so later ranges do not send
            // that request; without a callback the flag stays set.
            if (pendingDischarge && callback != null) {
                pendingDischarge = false;
                if (callback.shouldNotifyDischarge()) {
                    notifyDischargingTime();
                }
            }
        }

        @Override
        public void onDuration(long duration) {
            // leave it blank.
        }
    };

    private TimingTracker.TimeCallback durationCallback = new TimingTracker.TimeCallback() {
        @Override
        public void onDuration(long duration) {
            // A non-positive duration falls back to the estimator's time for the stored level and
            // status, and the margin is randomFactor percent of whichever value is used.
            if (duration > 0) {
                chargeTime = duration;
            } else {
                chargeTime = estimator.estimateChargeTime(level, status);
            }
            chargeMargin = chargeTime * randomFactor / 100;
            if (pendingCharge && callback != null) {
                pendingCharge = false;
                notifyChargingTime();
            }
        }
    };


    /**
     * Null clears the callback; pending flags then stay set until a tracker answer finds a
     * callback.
     */
    public void setListener(final Listener listener) {
        setCallback(listener == null ? null : new MonitorCallback() {
            @Override
            public void onChargingTime(long chargingTime) {
                listener.onTick(chargingTime);
            }

            @Override
            public boolean shouldNotifyDischarge() {
                return listener.isBatteryCardShown();
            }

            @Override
            public void onDischargingTime(long recommendTime, long displayTime,
                                          long hiddenRecommendTime, long hiddenDisplayMinTime) {
                listener.onStatsUpdate(recommendTime, displayTime, hiddenRecommendTime, hiddenDisplayMinTime);
            }
        });
    }

    public void start() {
        refresh();
    }

    /**
     * Takes status before plugged, the reverse of onStateChanged's order, and reorders them.
     */
    public void update(int level, int status, int plugged) {
        onStateChanged(level, plugged, status);
    }

    public void startCharging() {
        notifyChargingTime();
    }

    public void stopCharging() {
        notifyDischargingTime();
    }

    /**
     * The callback is cleared before flushing, so tracker answers from then on only store results
     * until a new callback is set.
     */
    public void release() {
        setCallback(null);
        flush();
    }
}
