// Stand-in for the maker's homeplanet SDK: client info for analytics (client id, channel, ids).
package org.homeplanet.c;

import android.content.Context;
import android.provider.Settings;

import org.homeplanet.common.ChannelInfo;

import java.util.ArrayList;
import java.util.List;

public class d_2 {
    /** Client id. */
    public static String d(Context context) {
        return ChannelInfo.getDeviceId(context);
    }

    /** Install channel. */
    public static String c(Context context) {
        return ChannelInfo.getChannel(context);
    }

    /** Every id known for this install: the client id and, where set, ANDROID_ID. */
    public static List<String> h(Context context) {
        List<String> ids = new ArrayList<>();
        ids.add(d(context));
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (androidId != null && !ids.contains(androidId)) {
            ids.add(androidId);
        }
        return ids;
    }
}
