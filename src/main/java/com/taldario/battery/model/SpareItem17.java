package com.taldario.battery.model;

/**
 * Card model holding only a public enabled flag; its type code is 17.
 */
public class SpareItem17 extends BatteryItem {
    public boolean enabled;

    @Override
    public int getType() {
        return 17;
    }
}
