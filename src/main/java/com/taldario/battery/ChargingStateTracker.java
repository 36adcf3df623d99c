/*
 * Tracks charging and screen state from battery broadcasts and turns them into sticky event-bus
 * posts, statistics and delayed locker actions. Power connect and disconnect update a shared
 * BatteryEvent and its timestamps, and battery changes refresh its level, status and plug type.
 * Screen changes post the locker, booster-scan or hide messages on the main-thread handler. An
 * active lock count, raised and lowered through adjustActiveCount, decides whether the locker is
 * scheduled and whether booster results are shown.
 */
package com.taldario.battery;

import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;

import com.taldario.battery.model.BatteryEvent;
import com.taldario.battery.power.ChargingListener;
import com.taldario.common.event.BusEvent;
import com.taldario.common.event.EventBus;
import com.taldario.config.ChargingGuideConfig;
import com.taldario.prefs.ChargingPrefs;
import com.taldario.stats.EventReporter;
import com.taldario.util.LockerUtils;
import org.homeplanet.prefs.CrossProcessPrefs;

public class ChargingStateTracker implements ChargingListener {
    private boolean active = false;
    /**
     * Forces the next battery update to post event 303 even if nothing changed; it is cleared
     * right after that post.
     */
    private boolean needsRefresh = false;
    protected BoosterScanCallback boosterCallback = null;
    private long chargeStartTime = 0L;
    private long chargeEndTime = 0L;
    /**
     * Time of the last power event, which onBatteryChanged uses to spot the first battery update
     * within 5 s of it; it is reset to zero after any battery update.
     */
    private long lastEventTime = 0L;
    /**
     * A counter rather than a flag, so nested increments and decrements balance out; it is not
     * clamped at zero.
     */
    private int activeCount = 0;

    private Context context;
    protected LockerMessageHandler handler;
    protected BatteryLockChecker lockChecker;
    private BatteryLockerManager manager;
    private BatteryEvent batteryStatus;
    ChargingStateTracker(Context context) {
        this.context = context;
        batteryStatus = new BatteryEvent();
        handler = new LockerMessageHandler(this);
        lockChecker = new BatteryLockChecker(context, this);
        manager = BatteryLockerManager.getInstance(context);
        boosterCallback = new BoosterScanCallback(context, this);
    }

    void onContextChanged(Context context) {}

    public boolean isActive() { return active; }

    protected boolean hasActiveLock() {
        return activeCount > 0;
    }

    protected void adjustActiveCount(boolean increase) {
        if (increase) {
            ++activeCount;
            needsRefresh = true;
        } else --activeCount;
    }

    private void scheduleCheckNow() {
        scheduleCheck(0);
    }

    private void scheduleCheck(long delayMills) {
        // Removing first keeps only the newest pending locker check, so a later call replaces an
        // earlier delay.
        handler.removeMessages(259);
        handler.sendEmptyMessageDelayed(259, delayMills);
    }

    private void postStatus(int what, BatteryEvent status) {
        EventBus.getDefault().postSticky(new BusEvent(what, status));
    }

    @Override
    public void onPowerConnected(Intent intent) {
        // While this cross-process flag still has its default value of true, connects are ignored
        // entirely: no timestamp, status or event is recorded.
        boolean pluggedOn = CrossProcessPrefs.getBoolean(context, "mod_charg", "sp_key_first_it", true);
        if (pluggedOn) return;

        chargeStartTime = System.currentTimeMillis();
        lastEventTime = chargeStartTime;
        batteryStatus.setStatus(2);
        if (manager.isEnabledCached() && hasActiveLock()) {
            long waitTime = ChargingGuideConfig.getInstance(context).getPollTime();
            // A negative poll time from config turns off the automatic locker; zero schedules it
            // at once.
            if (waitTime >= 0) {
                needsRefresh = true;
                scheduleCheck(waitTime);
            }
        }
        postStatus(301, batteryStatus);
    }

    @Override
    public void onPowerDisconnected(Intent intent) {
        chargeEndTime = System.currentTimeMillis();
        lastEventTime = chargeEndTime;

        long chargeTime = 0L;
        if (chargeStartTime > 0L && chargeEndTime > 0L &&
                (chargeTime = (chargeEndTime - chargeStartTime) / (60L * 1000L)) > 0L) {
            EventReporter.report(context, 1018,
                    (int) chargeTime);
            EventReporter.report(context, 1021);
        }

        chargeEndTime = 0L;
        chargeStartTime = 0L;

        batteryStatus.setStatus(4);
        postStatus(302, batteryStatus);
    }

    @Override
    public void onBatteryChanged(Intent intent, int technology, int temperature, int level, int status) {
        long waitTime;
        int currLevel = batteryStatus.getLevel();
        int currStatus = batteryStatus.getStatus();
        int currPlugged = batteryStatus.getPlugged();
        int plugged = currPlugged;
        if (intent != null) {
            plugged = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0);
            batteryStatus.setPlugged(plugged);
        }
        waitTime = System.currentTimeMillis() - lastEventTime;
        // report the first battery change shortly after a power event
        if (waitTime > 0L && waitTime < 5000L) {
            boolean chargingEvent = (status == BatteryManager.BATTERY_STATUS_CHARGING) || plugged > 0;
            if (!chargingEvent) {
                chargingEvent = plugged > 0 && status == BatteryManager.BATTERY_STATUS_CHARGING;
                if (!chargingEvent) {
                    EventReporter.report(context, 1017, level);
                }
            } else {
                EventReporter.report(context, 1016, level);
                // Plug value 1 is BatteryManager's AC constant and 2 is its USB constant; other
                // plug types report only the level event.
                if (1 == plugged) {
                    EventReporter.report(context, 1015);
                    com.taldario.stats2.EventReporter.reportName("charging_ac");
                } else if (2 == plugged) {
                    EventReporter.report(context, 1014);
                    com.taldario.stats2.EventReporter.reportName("charging_usb");
                }
            }
            lastEventTime = 0L;
        }
        lastEventTime = 0L;

        batteryStatus.setLevel(level);
        batteryStatus.setStatus(status);
        // Posts only on a real change or a pending refresh, so repeated identical broadcasts do
        // not flood subscribers.
        if (needsRefresh || currLevel != level ||
                currStatus != status || plugged != currPlugged) {
            needsRefresh = false;
            postStatus(303, batteryStatus);
        }

        // Each battery update releases the extra monitor that ChargingManager.refresh created, if
        // it still exists.
        ChargingManager.getInstance(null).releaseScanner();
        // The full-charge event fires once, on the change to 100, and not on every later update at
        // 100.
        if (currLevel != level && level == 100) {
            EventBus.getDefault().post(new BusEvent(375));
        }
    }

    void onScreenStateChanged(boolean active) {
        this.active = active;
        if (this.active) {
            if (manager.isEnabledCached()) {
                needsRefresh = true;
                if (hasActiveLock()) {
                    EventBus.getDefault().post(new BusEvent(314, batteryStatus));
                }
                // The locker check runs immediately. Handler message 259 shows the locker unless
                // it is suppressed or already showing.
                scheduleCheckNow();
                if (ChargingPrefs.getBoolean(context, "sp_key_un_l_s", false)) {
                    LockerUtils.playUnlockSound();
                }
            }

            if (ChargingPrefs.getBoolean(context, "sp_key_a_c_m", false)) {
                if (boosterCallback != null) {
                    boosterCallback.cancelScan();
                }
            }

        } else {
            EventReporter.recordEvent(1351);
            if (hasActiveLock()) {
                EventBus.getDefault().post(new BusEvent(348));
            } else {
                // With no active lock the event is delayed by 3 seconds; cancelPending's
                // removeCallbacksAndMessages(null) also drops this runnable.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        EventBus.getDefault().post(new BusEvent(348));
                    }
                }, 3000L);
            }

            if (LockerUtils.isLockerShowing()) {
                handler.sendEmptyMessage(262);
            }

            if (boosterCallback != null) {
                boosterCallback.scheduleScan();
            }
        }
    }

    BatteryEvent getBatteryStatus() {
        return batteryStatus;
    }

    void cancelPending() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }
}
