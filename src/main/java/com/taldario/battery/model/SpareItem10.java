package com.taldario.battery.model;

/**
 * Card model with no data; getType returns the fixed code 10.
 */
public class SpareItem10 extends BatteryItem {

    @Override
    public int getType() {
        return 10;
    }
}
