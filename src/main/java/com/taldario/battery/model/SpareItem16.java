package com.taldario.battery.model;

/**
 * Card model with no data; getType returns the fixed code 16.
 */
public class SpareItem16 extends BatteryItem {

    @Override
    public int getType() {
        return 16;
    }
}
