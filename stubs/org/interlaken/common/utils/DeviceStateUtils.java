// Stand-in for the maker's interlaken SDK: consent and privacy state of the device, kept in prefs.
package org.interlaken.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class DeviceStateUtils {
    private static SharedPreferences sp(Context c) {
        return c.getSharedPreferences("interlaken_device_state", Context.MODE_PRIVATE);
    }

    public static boolean isPersonalizedContentEnabled(Context c) {
        return sp(c).getBoolean("personalized_content", true);
    }

    public static void setPersonalizedContentEnabled(Context c, boolean enabled) {
        sp(c).edit().putBoolean("personalized_content", enabled).apply();
    }

    /** Personalised ads are the personalised-ad consent (pac) that the consent dialogs record. */
    public static boolean isPersonalizedAdsEnabled(Context c) {
        return getPacState(c);
    }

    public static void setPersonalizedAdsEnabled(Context c, boolean enabled) {
        setPacState(c, enabled);
    }

    public static void recordState(Context c, String key, int state) {
        sp(c).edit().putInt("state_" + key, state).apply();
    }

    public static boolean isDeviceRestricted(Context c) {
        return sp(c).getBoolean("restricted", false);
    }

    public static boolean isAgreed(Context c) {
        return sp(c).getBoolean("agreed", false);
    }

    public static void setAgreed(Context c, boolean agreed) {
        sp(c).edit().putBoolean("agreed", agreed).apply();
    }

    public static boolean getPacState(Context c) {
        return sp(c).getBoolean("pac_state", true);
    }

    public static void setPacState(Context c, boolean state) {
        sp(c).edit().putBoolean("pac_state", state).apply();
    }

    public static void saveAgreement(Context c, boolean agreed, boolean eu, boolean pac,
                                     String version, String country, boolean restricted) {
        sp(c).edit().putBoolean("agreed", agreed).putBoolean("eu", eu).putBoolean("pac_state", pac)
                .putString("agree_version", version).putString("agree_country", country)
                .putBoolean("restricted", restricted).apply();
    }
}
