// Stand-in for the maker's homeplanet SDK: device id and install channel.
package org.homeplanet.util;

import android.content.Context;

import org.homeplanet.common.ChannelInfo;

public class DeviceInfoUtils {
    public static String getDeviceId(Context context) {
        return ChannelInfo.getDeviceId(context);
    }

    public static String getInstallChannel(Context context) {
        return ChannelInfo.getChannel(context);
    }
}
