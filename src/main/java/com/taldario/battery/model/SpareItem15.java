package com.taldario.battery.model;

/**
 * Card model with no data; getType returns the fixed code 15.
 */
public class SpareItem15 extends BatteryItem {

    @Override
    public int getType() {
        return 15;
    }
}
