/*
 * Process-wide entry point that connects battery broadcasts to the charging state tracker and
 * keeps the charging and locker services running. The singleton creates one long-lived monitor
 * that feeds the tracker, then starts the services. refresh builds a second, replaceable monitor
 * for battery changes, and the tracker releases it on its next battery update through
 * releaseScanner. The message handler and the tracker look this object up with getInstance(null),
 * which only works after init has created it.
 */
package com.taldario.battery;

import android.content.Context;

import com.taldario.battery.model.BatteryEvent;
import com.taldario.battery.power.PowerStateMonitor;
import com.taldario.work.LightWorkManager;

public class ChargingManager {
    private static ChargingManager instance;
    // time of the last full service start
    private static long lastStartTime;
    private ChargingStateTracker stateTracker;
    private PowerStateMonitor activeScanner;
    private PowerStateMonitor lockScanner;
    private Context appContext;

    private ChargingManager(Context context) {
        appContext = context.getApplicationContext();
        lockScanner = new PowerStateMonitor(appContext, false);
        // The tracker must exist before it is registered as a listener on the long-lived monitor.
        stateTracker = new ChargingStateTracker(appContext);
        lockScanner.addListener(stateTracker);
        startServices(context);
    }

    public static ChargingManager getInstance(Context context) {
        if (instance == null) {
            synchronized (ChargingManager.class) {
                if (instance == null) {
                    instance = new ChargingManager(context);
                }
            }
        }
        return instance;
    }

    public static void init(Context context) {
        Context appContext = context.getApplicationContext();
        LightWorkManager.getInstance(appContext);
        ChargingManager.getInstance(appContext);
    }

    public BatteryEvent getBatteryInfo() {
        return stateTracker.getBatteryStatus();
    }

    public boolean isTracking() {
        return stateTracker != null ? stateTracker.isActive() : false;
    }

    public static void startServices(Context context) {
        final long LOCKER_START_TIME_THRESHOLD = 30 * 60 * 1000L;

        long currentTime = System.currentTimeMillis();
        long deltaTime = currentTime - lastStartTime;

        // A full start happens at most once every 30 minutes, or when the clock is behind the last
        // start. For example, a call 10 minutes after a full start only restarts a service whose
        // running or ready flag is false.
        if ((currentTime < lastStartTime) || (deltaTime >= LOCKER_START_TIME_THRESHOLD)) {
            ChargingCoreService.start(context.getApplicationContext());
            LockerService.startLockerService(context.getApplicationContext());
            lastStartTime = currentTime;
        } else {
            // simply restart service if necessary
            if (!ChargingCoreService.running)
                ChargingCoreService.start(context.getApplicationContext());
            if (!ChargingCoreService.ready)
                LockerService.startLockerService(context.getApplicationContext());
        }
    }

    public void setScreenOn(boolean screenOn) {
        // Changes the tracker's active lock count rather than any screen state: true increments
        // and false decrements, so calls must come in pairs to keep hasActiveLock accurate.
        stateTracker.adjustActiveCount(screenOn);
    }

    void onScreenStateChanged(boolean screenOn) {
        stateTracker.onScreenStateChanged(screenOn);
    }

    public boolean hasActiveLock() {
        return stateTracker.hasActiveLock();
    }

    public void pauseScanner() {
        lockScanner.requestBatteryUnregister();
    }

    public void resumeScanner() {
        lockScanner.requestBatteryRegister();
    }

    void releaseScanner() {
        if (activeScanner != null) {
            activeScanner.reset();
            activeScanner = null;
        }
    }

    void stopAll() {
        if (stateTracker != null) {
            releaseScanner();
            lockScanner.requestPowerUnregister();
            stateTracker.cancelPending();
        }
    }

    public void clearMessages() {
        if (stateTracker != null) {
            // Schedules the delayed lock check, message 260, but only if the guide is enabled and
            // the current time is inside the configured window.
            stateTracker.lockChecker.scheduleLock();
        }
    }

    Context getAppContext() { return appContext; }

    void refresh(Context context) {
        if (stateTracker != null) {
            stateTracker.onContextChanged(context);
            if (activeScanner != null) {
                activeScanner.reset();
                activeScanner = null;
            }
            // Any previous monitor is reset before it is replaced, so at most one extra monitor
            // delivers battery changes at a time.
            activeScanner = new PowerStateMonitor(appContext, false);
            activeScanner.addListener(stateTracker);
            activeScanner.requestBatteryRegister();
            lockScanner.requestPowerRegister();
        }
    }
}
