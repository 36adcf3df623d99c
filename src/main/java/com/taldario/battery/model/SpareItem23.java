package com.taldario.battery.model;

/**
 * Card model with no data; getType returns the fixed code 23.
 */
public class SpareItem23 extends BatteryItem {

    @Override
    public int getType() {
        return 23;
    }
}
