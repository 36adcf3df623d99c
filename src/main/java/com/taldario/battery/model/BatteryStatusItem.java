/*
 * Holds one battery reading for the status card: level, plug type, time and charging source, plus
 * two checks derived from them.
 */
package com.taldario.battery.model;

public class BatteryStatusItem extends BatteryItem {

    /**
     * Starts at 45 until setLevel is called; getLowBatteryFlag returns 1 at 20 or below, so 20
     * gives 1 and 21 gives 0.
     */
    private int level = 45;
    private int plugType;
    private long timeMillis = -1;
    private int chargingSource = 0;

    public void setLevel(int level) {
        this.level = level;
    }

    public int getPlugType() {
        return plugType;
    }

    public void setPlugType(int plugType) {
        this.plugType = plugType;
    }

    public long getTimeMillis() {
        return timeMillis;
    }

    public void setTimeMillis(long timeMillis) {
        this.timeMillis = timeMillis;
    }

    public int getChargingSource() {
        return chargingSource;
    }

    public void setChargingSource(int chargingSource) {
        this.chargingSource = chargingSource;
    }

    @Override
    public String toString() {
        return super.toString();
    }

    public int getLevel() {
        return level;
    }

    public int getLowBatteryFlag() {
        return level <= 20 ? 1 : 0;
    }

    public boolean isCharging() {
        // Counts as charging when the plug type is 2 or any positive charging source is set,
        // whatever the level.
        return plugType == 2 || chargingSource > 0;
    }

    @Override
    public int getType() {
        return 0;
    }
}
