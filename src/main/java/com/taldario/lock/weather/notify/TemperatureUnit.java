/*
 * Works out and caches an integer temperature unit: a stored value wins; otherwise the unit is
 * derived once from the device's mobile country code and saved.
 */
package com.taldario.lock.weather.notify;

import android.content.Context;

import com.taldario.lock.weather.other.WeatherPrefs;

import org.interlaken.common.utils.TelephonyUtils;

public class TemperatureUnit {
    // The mcc prefixes used for detecting Fahrenheit unit.
    private static final String[] mccPrefixes = new String[]{
            "310", "311", "312", "313", "314", "315", "316",
            "364", "702", "346", "552", "330", "332"
    };

    private static int detectTemperatureUnit(Context context) {

        int temperatureUnit = 0;

        String mcc = TelephonyUtils.getMcc(context);

        // An mcc starting with any listed prefix gives 0 (for example "3101" matches "310"), while
        // an empty mcc or one matching no prefix gives 1.
        if (!TelephonyUtils.isEmpty(mcc)) {
            for (String prefix : mccPrefixes) {
                if (mcc.startsWith(prefix)) {
                    return temperatureUnit;
                }
            }
        }

        temperatureUnit = 1;
        return temperatureUnit;
    }

    public static int getTemperatureUnit(Context context) {

        int unit = WeatherPrefs.getInt(context, "key_weather_temperature_unit", -1);

        // -1 means nothing is stored yet, so detection runs only until a unit has been saved.
        if (unit == -1) {
            unit = TemperatureUnit.detectTemperatureUnit(context);
            WeatherPrefs.putInt(context, "key_weather_temperature_unit", unit);
        }
        return unit;
    }

    public static void setTemperatureUnit(Context context, int unit) {
        WeatherPrefs.putInt(context, "key_weather_temperature_unit", unit);
    }
}
