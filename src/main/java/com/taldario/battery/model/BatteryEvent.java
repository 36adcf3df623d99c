package com.taldario.battery.model;

import android.os.BatteryManager;

/**
 * Same data as BatteryStatusItem, with card type 6, plus the battery status, scale and times the
 * power and battery broadcasts carry. plugged is the plug type under the broadcast's name.
 */
public class BatteryEvent extends BatteryStatusItem {

    private int status = BatteryManager.BATTERY_STATUS_UNKNOWN;
    private int scale = 100;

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

    /** The time to full that the lock screen's monitor ticks (event 309): the time left shown. */
    public void setTickTime(long tickTime) {
        setTimeMillis(tickTime);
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
