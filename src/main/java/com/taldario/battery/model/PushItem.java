/*
 * Card wrapping one push message, given at construction and never replaced; its type code is 21.
 */
package com.taldario.battery.model;

import com.taldario.push.LockerPushMessageBean;

/**
 * push card
 */
public class PushItem extends BatteryItem {

    private LockerPushMessageBean message;

    public PushItem(LockerPushMessageBean message) {
        this.message = message;
    }

    public LockerPushMessageBean getPushMessage() {
        return message;
    }

    @Override
    public int getType() {
        return 21;
    }
}
