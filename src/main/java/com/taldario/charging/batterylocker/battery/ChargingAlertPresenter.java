/*
 * Keeps one shared view of the device's charging state and pushes it to a single
 * ChargingAlertListener. On construction it reads the sticky battery broadcast, takes a
 * BatteryEvent from ChargingManager, seeds and starts a BatteryMonitor, posts the initial charging
 * state on the EventBus and schedules a temperature read. After that, bus events received in
 * onEventMainThread update the charging flag and level, and monitor callbacks update the charge
 * and discharge times. Each change goes to the listener if one is set. release() stops the
 * monitor, unregisters from the bus and clears the singleton, so the next getInstance builds a
 * fresh presenter.
 */
package com.taldario.charging.batterylocker.battery;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Keep;

import com.taldario.battery.ChargingManager;
import com.taldario.battery.model.BatteryEvent;
import com.taldario.battery.monitor.BatteryMonitor;
import com.taldario.common.event.BusEvent;
import com.taldario.common.event.EventBus;
import org.device.battery.TemperatureReader;

public class ChargingAlertPresenter {

    private static ChargingAlertPresenter instance;
    private boolean charging;
    private int batteryStatus;
    private int batteryLevel;
    private boolean released;
    private long chargeTime;
    private long dischargeTime;
    /**
     * Every message, whatever its what code, reads the current temperature and forwards it to the
     * listener. Messages are sent once 2000 ms after initialize and again on charging start,
     * charging stop and event 3000021, not on a repeating timer. The no-argument Handler is bound
     * to the looper of the thread that constructs the presenter.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            float temperature = TemperatureReader
                    .from(ChargingAlertPresenter.this.context)
                    .read();
            if (listener != null) {
                listener.onTemperatureChanged(temperature);
            }
        }
    };


    /**
     * Creates the presenter on the first call and returns the same one afterwards until release()
     * clears it; the context passed on later calls is ignored.
     */
    public static ChargingAlertPresenter getInstance(Context context) {
        if (instance == null) {
            synchronized (ChargingAlertPresenter.class) {
                instance = new ChargingAlertPresenter(context);
            }
        }
        return instance;
    }

    private Context context;
    private ChargingAlertListener listener;

    private BatteryEvent batteryInfo;
    private BatteryMonitor monitor;

    private ChargingAlertPresenter(Context context) {
        // Holds the application context so the long-lived singleton does not keep an activity
        // alive.
        this.context = context.getApplicationContext();
        initialize();
    }

    public void setListener(ChargingAlertListener listener) {
        this.listener = listener;
    }


    public boolean isCharging() {
        return charging;
    }

    public float getTemperature() {
        float temperature = TemperatureReader
                .from(context)
                .read();
        return temperature;
    }

    public int getBatteryLevel() {
        return batteryLevel;
    }

    /**
     * Returns the last spent charge time reported by the monitor and, as a side effect, resumes
     * the monitor; onEventMainThread calls this on charging stop for that resume.
     */
    public long getChargeTime() {
        monitor.resume();
        return chargeTime;
    }

    /**
     * Returns the last discharge time and, as a side effect, pauses the monitor; onEventMainThread
     * calls this on charging start for that pause.
     */
    public long getDischargeTime() {
        monitor.pause();
        return dischargeTime;
    }

    /**
     * Order matters here. The bus is registered first. readBatteryStatus fills charging,
     * batteryStatus and batteryLevel before restoreBatteryState uses them. The monitor gets its
     * initial level, plug type and charge counter before it is paused or resumed and finally
     * started.
     */
    private void initialize() {
        EventBus.getDefault().register(this);
        ChargingManager manager = ChargingManager.getInstance(context);
        manager.refresh();
        monitor = new BatteryMonitor(context);
        monitor.setListener(new BatteryMonitor.MonitorListener() {

            @Override
            public boolean isFinished() {
                return false;
            }

            @Override
            public void onDischargeTimeUpdate(long dischargeTime) {
                ChargingAlertPresenter.this.dischargeTime = dischargeTime;
                if (listener != null) {
                    listener.onDischargeTimeChanged(dischargeTime);
                }
            }

            @Override
            public void onChargeTimeUpdate(long spentTime, long spentCapacity,
                                           long chargeCapacity, long totalCapacity) {
                // Only the spent time is kept; the three capacity figures are not used.
                ChargingAlertPresenter.this.chargeTime = spentTime;
                if (listener != null) {
                    listener.onChargeTimeChanged(spentTime);
                }
            }
        });

        readBatteryStatus();
        batteryInfo = manager.getBatteryInfo();
        batteryInfo.setLastUpdate(-1L);
        restoreBatteryState();
        monitor.setInitialState(batteryInfo.getLevel(), batteryInfo.getPlugType(),
                batteryInfo.getChargeCounter());
        updateMonitor(batteryInfo);
        notifyChargingState();
        // Posts type 3000026 with the BatteryEvent, the same type onEventMainThread handles by
        // reading its level.
        EventBus.getDefault().post(new BusEvent(
                3000026, batteryInfo));

        monitor.start();
        handler.sendEmptyMessageDelayed(0, 2000);
    }

    private void notifyChargingState() {
        if (context == null) {
            return;
        }
        // With plug type 0, the charging flag from the sticky broadcast decides the posted 3000025
        // value; otherwise the BatteryEvent's own isCharging does. For example, plug type 0 with
        // status FULL posts true.
        if (batteryInfo.getPlugType() == 0) {
            if (charging) {
                EventBus.getDefault().post(new BusEvent(
                        3000025, true));
            } else {
                EventBus.getDefault().post(new BusEvent(
                        3000025, false));
            }
        } else {
            if (batteryInfo.isCharging()) {
                EventBus.getDefault().post(new BusEvent(
                        3000025, true));
            } else {
                EventBus.getDefault().post(new BusEvent(
                        3000025, false));
            }
        }

    }


    /**
     * Pauses the monitor while the given event reports charging and resumes it otherwise, the same
     * pairing onEventMainThread uses on charging start and stop.
     */
    private void updateMonitor(final BatteryEvent info) {
        if (info.isCharging()) {
            if (monitor != null) {
                monitor.pause();
            }
        } else {
            if (monitor != null) {
                monitor.resume();
            }
        }
    }


    /**
     * When the plug type is 0 but the sticky broadcast reported charging or full, the
     * BatteryEvent's status and level are overwritten with the broadcast's values.
     */
    private void restoreBatteryState() {
        if (batteryInfo.getPlugType() == 0 && charging) {
            batteryInfo.setStatus(batteryStatus);
            batteryInfo.setLevel(batteryLevel);
        }
    }


    @Keep
    public void onEventMainThread(BusEvent event) {
        if (event == null) {
            return;
        }
        switch (event.type) {
            // Sets the flag, pauses the monitor through getDischargeTime and pushes a fresh
            // temperature reading right away.
            case 3000001: {
                charging = true;
                if( listener != null ) {
                    listener.onChargingStarted();
                }
                getDischargeTime();
                handler.sendEmptyMessage(0);
            }
            break;
            // Mirrors the case above but resumes the monitor through getChargeTime.
            case 3000002: {
                charging = false;
                if( listener != null ) {
                    listener.onChargingStopped();
                }
                getChargeTime();
                handler.sendEmptyMessage(0);
            }
            break;
            case 3000003:
            case 3000026: {
                // This local hides the batteryInfo field and holds the event's payload. The
                // listener hears only a real change: with batteryLevel at 80, a level of 80 does
                // nothing, while 81 is stored and reported.
                BatteryEvent batteryInfo = (BatteryEvent) event.getData();
                if (batteryInfo != null) {
                    int level = batteryInfo.getLevel();
                    if (batteryLevel != level) {
                        batteryLevel = level;
                        if( listener != null ) {
                            listener.onLevelChanged(level);
                        }
                    }
                }
            }
            break;
            case 3000021: {
                handler.sendEmptyMessage(0);
            }
            break;
            default:
                break;
        }
    }

    /**
     * registerReceiver with a null receiver returns the last sticky ACTION_BATTERY_CHANGED intent
     * without registering anything. Missing extras give -1, and FULL counts as charging as well as
     * CHARGING. Any exception leaves the fields unchanged.
     */
    private void readBatteryStatus() {
        IntentFilter batteryFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        if (context == null) {
            return;
        }
        try {
            Intent batteryStatusIntent = context.registerReceiver(null, batteryFilter);
            if (batteryStatusIntent != null) {
                batteryStatus = batteryStatusIntent.getIntExtra(
                        BatteryManager.EXTRA_STATUS, -1);
                batteryLevel = batteryStatusIntent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
                charging = batteryStatus == BatteryManager.BATTERY_STATUS_CHARGING
                        || batteryStatus == BatteryManager.BATTERY_STATUS_FULL;
            }
        } catch (Exception e) {
            // ignore
        }
    }

    /**
     * The released flag makes repeat calls do nothing. The listener is cleared first, so late
     * monitor or handler callbacks reach no one. Clearing instance lets getInstance create a new
     * presenter.
     */
    public void release() {
        if( released ) {
            return;
        }
        released = true;
        listener = null;
        ChargingManager.getInstance(context).resumeScanner();
        monitor.setListener(null);
        monitor.stop();
        EventBus.getDefault().unregister(this);
        instance = null;
    }

    public interface ChargingAlertListener {
        void onTemperatureChanged(float temperature);
        void onLevelChanged(int level);
        void onChargingStarted();
        void onChargingStopped();
        void onChargeTimeChanged(long spentTime);
        void onDischargeTimeChanged(long dischargeTime);
    }
}
