/*
 * Base of the card models; each subclass returns a fixed type code.
 */
package com.taldario.battery.model;

public abstract class BatteryItem {

    public abstract int getType();
}
