package com.taldario.battery.model;

/**
 * Card model with no data; getType returns the fixed code 25.
 */
public class SpareItem25 extends BatteryItem {

    @Override
    public int getType() {
        return 25;
    }
}
