// Stand-in for the maker's neptune SDK: the channel recorded at setup, as a number (0 when unset or not numeric).
package org.neptune;

import android.content.Context;

public class NeptuneUtils {
    public static long getChannelId(Context context) {
        String channel = NeptuneCore.prefs(context).getString("channel", null);
        try {
            return channel == null ? 0L : Long.parseLong(channel.trim());
        } catch (NumberFormatException e) {
            return 0L;
        }
    }
}
