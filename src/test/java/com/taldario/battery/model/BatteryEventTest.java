package com.taldario.battery.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.BatteryManager;

import org.junit.Test;

public class BatteryEventTest {

    @Test
    public void chargingFollowsStatusAndAFullBatteryCountsOnlyWhilePlugged() {
        BatteryEvent event = new BatteryEvent();
        event.setStatus(BatteryManager.BATTERY_STATUS_CHARGING);
        assertTrue(event.isCharging());

        event.setStatus(BatteryManager.BATTERY_STATUS_FULL);
        assertFalse(event.isCharging());
        event.setPlugged(BatteryManager.BATTERY_PLUGGED_AC);
        assertTrue(event.isCharging());
        assertEquals(BatteryManager.BATTERY_PLUGGED_AC, event.getPlugType());

        event.setStatus(BatteryManager.BATTERY_STATUS_DISCHARGING);
        assertFalse(event.isCharging());
        assertEquals(6, event.getCardType());
    }
}
