// Stand-in for the maker's homeplanet SDK: device id, and the device's risk marks ("adb" while USB debugging is on).
package org.homeplanet.device;

import android.content.Context;
import android.provider.Settings;

import org.homeplanet.common.ChannelInfo;

public class DeviceIdentity {
    public static String getDeviceId(Context context) {
        return ChannelInfo.getDeviceId(context);
    }

    public static String getDeviceExtra(Context context) {
        int adb = Settings.Global.getInt(context.getContentResolver(), Settings.Global.ADB_ENABLED, 0);
        return adb != 0 ? "adb" : "";
    }
}
