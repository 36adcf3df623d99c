// Stand-in for the maker's interlaken SDK: country of the SIM and of the device locale.
package org.interlaken.common.utils;

import android.content.Context;
import android.telephony.TelephonyManager;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

public class CountryUtils {
    private static final Set<String> EU = new HashSet<>(Arrays.asList("at", "be", "bg", "hr", "cy",
            "cz", "dk", "ee", "fi", "fr", "de", "gr", "hu", "ie", "it", "lv", "lt", "lu", "mt", "nl",
            "pl", "pt", "ro", "sk", "si", "es", "se", "gb", "is", "li", "no"));

    public static String getSimCountry(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String iso = tm == null ? null : tm.getSimCountryIso();
        return iso == null ? "" : iso.toLowerCase(Locale.US);
    }

    /** SIM country when there is one, else the locale's country. */
    public static String getDefaultCountry(Context context) {
        String sim = getSimCountry(context);
        if (!sim.isEmpty()) {
            return sim;
        }
        return context.getResources().getConfiguration().locale.getCountry().toLowerCase(Locale.US);
    }

    public static boolean isEuCountry(String country) {
        return country != null && EU.contains(country.toLowerCase(Locale.US));
    }
}
