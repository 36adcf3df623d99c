// Stand-in for the maker's homeplanet SDK: reader of this install's client id.
package org.homeplanet.util;

import android.content.Context;

import org.homeplanet.common.ChannelInfo;

public class ClientInfo {
    public static String readClientId(Context context) {
        return ChannelInfo.getDeviceId(context);
    }
}
