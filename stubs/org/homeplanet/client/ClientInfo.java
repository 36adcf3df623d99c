// Stand-in for the maker's homeplanet SDK: client id and channel of this install.
package org.homeplanet.client;

import android.content.Context;

import org.homeplanet.common.ChannelInfo;

public class ClientInfo {
    public static String getClientId(Context context) {
        return ChannelInfo.getDeviceId(context);
    }

    public static String getChannel(Context context) {
        return ChannelInfo.getChannel(context);
    }

    /** The installer's package name stands for the channel when none is set. */
    public static String getDefaultChannel(Context context) {
        return context.getPackageManager().getInstallerPackageName(context.getPackageName());
    }
}
