// Stand-in for the maker's interlaken SDK: network availability.
package org.interlaken.common.net;

import android.content.Context;

public class NetworkUtil {
    public static boolean isNetworkAvailable(Context context) {
        return NetworkUtils.isNetworkAvailable(context);
    }
}
