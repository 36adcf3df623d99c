// Stand-in for the maker's interlaken SDK: network availability.
package org.interlaken.common.e;

import android.content.Context;

import org.interlaken.common.net.NetworkUtils;

public class NetUtils {
    public static boolean isNetworkAvailable(Context context) {
        return NetworkUtils.isNetworkAvailable(context);
    }
}
