package org.zenverel.guide;

import android.os.Build;

/**
 * Which devices limit overlay windows, so the guide window falls back to a toast window there.
 */
class DeviceUtils {
    private static final String[] RESTRICTED_ROMS = {"xiaomi", "meizu", "vivo", "oppo", "huawei"};

    /** ROMs that block system alert windows unless the user allows them by hand. */
    static boolean isRestrictedRom() {
        String maker = Build.MANUFACTURER == null ? "" : Build.MANUFACTURER.toLowerCase();
        for (String rom : RESTRICTED_ROMS) {
            if (maker.contains(rom)) {
                return true;
            }
        }
        return false;
    }

    /** Android 4.4 to 7.0 let an app show a toast window without the overlay permission. */
    static boolean isRestrictedSystem() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && Build.VERSION.SDK_INT < Build.VERSION_CODES.N_MR1;
    }
}
