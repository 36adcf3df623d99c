package com.taldario.battery.model;

/**
 * Card type 3. toString is Object's, and the time fields are written directly.
 */
public class AvailableTimeItem extends BatteryItem {

    private int value;
    public long remainingTime;
    public long callTime;
    public long wifiTime;
    public long videoTime;

    public void setValue(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    @Override
    public String toString() {
        return super.toString();
    }

    @Override
    public int getType() {
        return 3;
    }


}
