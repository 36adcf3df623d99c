package com.taldario.battery.model;

/**
 * Card model with no data; getType returns the fixed code 26.
 */
public class SpareItem26 extends BatteryItem {

    @Override
    public int getType() {
        return 26;
    }
}
