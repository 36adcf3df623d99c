/*
 * Adapts BridgeBase to the Main class: saveData and startDeviceId pass their arguments, unchanged
 * and in order, to Main's static methods.
 */
package com.taldario.deviceid;

import android.content.Context;

import cn.shuzilm.core.Main;

import org.anticheater.BridgeBase;

public class DeviceIdBridge extends BridgeBase {
    @Override
    public void saveData(String key, String value) {
        Main.setData(key, value);
    }

    @Override
    public void startDeviceId(Context context, String appKey, String chId) {
        Main.go(context, appKey, chId);
    }
}
