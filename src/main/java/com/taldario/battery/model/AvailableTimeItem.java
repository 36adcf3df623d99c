package com.taldario.battery.model;

/**
 * Card type 3. toString is Object's, and time1 to time4 are written directly.
 */
public class AvailableTimeItem extends BatteryItem {

    private int value;
    public long time1;
    public long time2;
    public long time3;
    public long time4;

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
