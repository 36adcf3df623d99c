package com.taldario.battery.model;

/**
 * Same data as BatteryStatusItem, with card type 6.
 */
public class ExtendedBatteryStatusItem extends BatteryStatusItem {

    @Override
    public int getType() {
        return 6;
    }
}
