// Stand-in for the maker's interlaken SDK: mobile country and network codes from TelephonyManager.
package org.interlaken.common.utils;

import android.content.Context;
import android.telephony.TelephonyManager;

public class TelephonyUtils {
    /** MCC followed by MNC of the network operator, or "" when unknown. */
    public static String getMccCode(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String op = tm == null ? null : tm.getNetworkOperator();
        return op == null ? "" : op;
    }

    public static String getMcc(Context context) {
        String op = getMccCode(context);
        return op.length() >= 3 ? op.substring(0, 3) : "";
    }

    public static boolean isEmpty(String s) {
        return s == null || s.trim().length() == 0;
    }
}
