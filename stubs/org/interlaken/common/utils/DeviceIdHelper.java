// Stand-in for the maker's interlaken SDK: device id of this install.
package org.interlaken.common.utils;

import android.content.Context;

import org.homeplanet.common.ChannelInfo;

public class DeviceIdHelper {
    public static String getDeviceId(Context context) {
        return ChannelInfo.getDeviceId(context);
    }
}
