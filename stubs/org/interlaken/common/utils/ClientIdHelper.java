// Stand-in for the maker's interlaken SDK: client id of this install.
package org.interlaken.common.utils;

import android.content.Context;
import android.text.TextUtils;

import org.homeplanet.common.ChannelInfo;

public class ClientIdHelper {
    public static String getClientId(Context context, String def) {
        String id = ChannelInfo.getDeviceId(context);
        return TextUtils.isEmpty(id) ? def : id;
    }
}
