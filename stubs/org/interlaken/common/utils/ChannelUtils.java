// Stand-in for the maker's interlaken SDK: channel names made safe for a request (trimmed, lower case, [a-z0-9_-]).
package org.interlaken.common.utils;

import java.util.Locale;

public class ChannelUtils {
    public static String format(String channel) {
        return channel.trim().toLowerCase(Locale.US).replaceAll("[^a-z0-9_-]", "_");
    }
}
