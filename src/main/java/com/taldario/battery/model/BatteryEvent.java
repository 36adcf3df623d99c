package com.taldario.battery.model;

import android.os.BatteryManager;

/**
 * Same data as BatteryStatusItem, with card type 6, plus the battery status, scale and times the
 * power and battery broadcasts carry. plugged is the plug type under the broadcast's name.
 */
public class BatteryEvent extends BatteryStatusItem {

    private int status = BatteryManager.BATTERY_STATUS_UNKNOWN;
    private int scale = 100;
    private int chargeCounter;
    private long lastUpdate = -1L;
    private long tickTime;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getPlugged() {
        return getPlugType();
    }

    public void setPlugged(int plugged) {
        setPlugType(plugged);
    }

    public int getScale() {
        return scale;
    }

    public void setScale(int scale) {
        this.scale = scale;
    }

    /** The battery status, which the card adapter acts on as the event's action. */
    public int getAction() {
        return status;
    }

    public int getCardType() {
        return getType();
    }

    public int getChargeCounter() {
        return chargeCounter;
    }

    public void setLastUpdate(long lastUpdate) {
        this.lastUpdate = lastUpdate;
    }

    public void setTickTime(long tickTime) {
        this.tickTime = tickTime;
    }

    public long getRemainingTime() {
        return getTimeMillis();
    }

    @Override
    public boolean isCharging() {
        return status == BatteryManager.BATTERY_STATUS_CHARGING
                || (status == BatteryManager.BATTERY_STATUS_FULL && getPlugType() != 0);
    }

    @Override
    public int getType() {
        return 6;
    }
}
