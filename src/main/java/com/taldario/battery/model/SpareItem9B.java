package com.taldario.battery.model;

/**
 * Card model with no data; its type code 9 is shared with SpareItem9A.
 */
public class SpareItem9B extends BatteryItem {

    @Override
    public int getType() {
        return 9;
    }
}
