package com.taldario.common.util;

import android.os.Build;

/**
 * Device checks by maker and Android version, for the screens whose system settings or
 * fingerprint support differ between ROMs.
 */
public class FingerprintUtil {
    private static boolean maker(String... names) {
        String m = Build.MANUFACTURER == null ? "" : Build.MANUFACTURER.toLowerCase();
        for (String n : names) {
            if (m.contains(n)) {
                return true;
            }
        }
        return false;
    }

    /** Fingerprint unlock needs the Android 6.0 fingerprint API. */
    public static boolean isSupported() {
        return Build.VERSION.SDK_INT >= 23;
    }

    public static boolean isXiaomi() {
        return maker("xiaomi");
    }

    /** ROMs whose camera must be started single-top to come to the front over the lock screen. */
    public static boolean needsSingleTop() {
        return maker("xiaomi", "huawei", "honor");
    }

    /** ROMs that replace the stock settings app. */
    public static boolean isCustomSettingsRom() {
        return maker("xiaomi", "huawei", "honor", "oppo", "vivo", "meizu");
    }

    public static boolean lacksDataUsageSettings() {
        return maker("meizu", "vivo");
    }

    public static boolean needsMainSettingsForAirplaneMode() {
        return maker("meizu");
    }

    /** From Android 4.3 these ROMs also open airplane mode from the main settings. */
    public static boolean needsMainSettingsForAirplaneModeOnJbMr2() {
        return maker("htc", "lenovo");
    }

    public static boolean needsWirelessSettingsForAirplaneMode() {
        return maker("samsung");
    }
}
