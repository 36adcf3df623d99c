// Stand-in for the maker's interlaken SDK: network state and the IMEI where the app may read it.
package org.interlaken.common.utils;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import org.interlaken.common.net.NetworkUtils;

public class DeviceUtils {
    public static boolean isNetworkAvailable(Context context) {
        return NetworkUtils.isNetworkAvailable(context);
    }

    public static String getImei(Context context, String def) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String imei = Build.VERSION.SDK_INT >= 26 ? tm.getImei() : tm.getDeviceId();
            return TextUtils.isEmpty(imei) ? def : imei;
        } catch (Exception e) {
            return def;
        }
    }
}
